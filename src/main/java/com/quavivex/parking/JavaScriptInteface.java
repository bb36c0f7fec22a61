package com.quavivex.parking;

public class JavaScriptInteface {

}
