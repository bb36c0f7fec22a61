/*
 * Shows a photo of where the car is parked. The photo is kept as "car.png" in the directory from
 * getSdcardDir. The title_left button starts CameraActivity for a result, and loadImage decodes,
 * rotates and displays the file both on opening (initData) and after the camera returns RESULT_OK.
 * The clear button deletes the file and closes the screen, so the next visit shows no photo.
 */
package com.quavivex.parking.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivex.android.BaseActivity;
import com.quavivex.parking.AppContants;
import com.quavivex.parking.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SysPositionParkingActivity extends BaseActivity {
    private TextView tv_Center;
    private TextView tv_Left;
    private ImageButton ib_back;

    private Button bt_clearImage;
    private ImageView img_view;
    /**
     * Reused for every load; setRotate replaces any earlier transform, so rotations do not add up
     * between loads.
     */
    private Matrix matrix = new Matrix();

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        tv_Center.setOnClickListener(this);
        tv_Left.setOnClickListener(this);
        bt_clearImage.setOnClickListener(this);
        img_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_left:
                // The result comes back to onActivityResult, which checks this same request code.
                Intent intent = activityIntent(getApplicationContext(), CameraActivity.class);
                startActivityForResult(intent, AppContants.REQUEST_CODE);
                break;
            case R.id.bt_clearImage:
                try {
                    // A failed delete is printed and ignored; the screen closes either way.
                    File file = new File(getSdcardDir(), "car.png");
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the photo only when the camera reported RESULT_OK for this request; super is not
        // called.
        if (requestCode == AppContants.REQUEST_CODE && resultCode == RESULT_OK) {
            loadImage();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_position_parking);
        ib_back = (ImageButton) findViewById(R.id.title_back);
        tv_Center = (TextView) findViewById(R.id.title_center);
        tv_Left = (TextView) findViewById(R.id.title_left);

        bt_clearImage = (Button) findViewById(R.id.bt_clearImage);
        img_view = (ImageView) findViewById(R.id.img_view);

        tv_Center.setText("爱车位置");
        tv_Left.setText("拍照");
    }

    private void loadImage() {
        try {
            Bitmap bitmap = null;
            File file = new File(getSdcardDir(), "car.png");
            // When the file is absent, bitmap stays null and createBitmap below throws. The outer
            // catch prints the error and leaves the image view unchanged.
            if (file.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    bitmap = BitmapFactory.decodeStream(fis);
                    fis.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Rotates by 90 degrees with filtering, so the width and height swap: a 640x480 photo
            // is shown as 480x640.
            matrix.setRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            img_view.setImageBitmap(bitmap);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Shows any photo already saved, so the last photo appears as soon as the screen opens.
        loadImage();
    }

    public TextView getTv_Center() {
        return tv_Center;
    }

    public TextView getTv_Left() {
        return tv_Left;
    }

    public void setTv_Center(TextView tv_Center) {
        this.tv_Center = tv_Center;
    }

    public void setTv_Left(TextView tv_Left) {
        this.tv_Left = tv_Left;
    }

    public ImageButton getIb_back() {
        return ib_back;
    }

    public void setIb_back(ImageButton ib_back) {
        this.ib_back = ib_back;
    }

    public Button getBt_clearImage() {
        return bt_clearImage;
    }

    public void setBt_clearImage(Button bt_clearImage) {
        this.bt_clearImage = bt_clearImage;
    }

    public ImageView getImg_view() {
        return img_view;
    }

    public void setImg_view(ImageView img_view) {
        this.img_view = img_view;
    }
}
