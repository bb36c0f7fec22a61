package com.quavivex.parking.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavivex.parking.AppTestBase;
import com.quavivex.parking.remoting.HttpPostRequest;
import com.quavivex.parking.service.OpenAgentServiceImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** HttpPostRequest.main's ticket probe, and how OpenAgentServiceImpl answers the server's refusals and errors. */
public class RemoteTest extends AppTestBase {

	@Test
	public void ticketProbePrintsTheServersReply() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			HttpPostRequest.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// the server answers the posted fields back
		assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("{\"code\":1,\"content\":{\"AA\":\"AA\"}}"));
	}

	@Test
	public void refusalsAndServerErrorsGiveFalseOrNull() {
		OpenAgentServiceImpl agent = app().getOpenAgent();
		// refusal: a phone bound to no member
		assertNull(agent.findSimpleMemberByMobilePWD("13955559999", 1));
		// server error: a wrong password gets 401
		app().getAppManager().saveLocalUserName("zhangsan");
		app().getAppManager().saveLocalUserPassword("wrong");
		assertFalse(agent.openDoor("FZ001", "001", 1));
		assertNull(agent.getLetter("zhangsan", "wrong"));
	}

	@Test
	public void letterKeepsItsText() {
		assertEquals("欢迎使用智慧停车，您可以在社区页开门、在停车页查找停车场。", app().getOpenAgent().getLetter("lisi", "lisi456").get(0).getText());
	}
}
