/*
 * Displays a parent's name and id, with the id drawn as a scannable code; both values are read
 * from the "Parent Formatted Name" and "PARENTGU" extras. createCodeBitmap encodes text with ZXing
 * into a QR or Code 128 matrix and paints it into a bitmap. A horizontal fling toggles codeType
 * between the two formats, redraws the code and slides the image in. imageWidth and imageHeight
 * are computed once in onCreate and reused for every redraw.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import resources.LayoutIds;
import resources.ResourceIds;

import com.google.zxing.common.BitMatrix;

public class ParentIDActivity extends Activity implements GestureDetector.OnGestureListener{
	
    TextView idLabel, nameLabel;
	ImageView qrImage;
	Bitmap codeBitmap;
	Bundle extras;
	String parentId, parentName;
	Button doneButton;
	private GestureDetectorCompat gestureHelper;
	int imageWidth, imageHeight;
	String codeType = "QRCode";
	
    /**
     * Returns null for an unknown codeType, or when ZXing rejects the contents or the size;
     * setImageBitmap then shows no image. A barcode is requested 700 pixels wider and 200 taller
     * than w and h.
     */
    private Bitmap createCodeBitmap(String contentsWord, int w, int h, String codeType) {
        BitMatrix result;
        Bitmap codeBitmap = null;
        MultiFormatWriter writer =  null;
  
        try {
        	if(codeType == "QRCode"){
        		writer = new MultiFormatWriter();
        		result = writer.encode(contentsWord, BarcodeFormat.QR_CODE, w, h, null);
        	}
        	else if (codeType == "BarCode"){
	            writer = new MultiFormatWriter();
	        	w = w + 700;
	            result = writer.encode(contentsWord, BarcodeFormat.CODE_128, w, h + 200, null); 
        	}
        	else
        		result = null;
        	
        	if (result == null) {
        		return null;
        	}
        } catch(IllegalArgumentException iae) {
            return null;
        } catch (WriterException iae) {
        	return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // The matrix is flattened row by row: the module at (x, y) lands at index y*width + x,
        // black when set and white otherwise.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_4444 uses half the memory of ARGB_8888, which is enough for pure black and white
        // pixels.
        codeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        codeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return codeBitmap;
    }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.parent_id);
        
		extras = getIntent().getExtras();
		parentName = extras.getString("Parent Formatted Name");
		parentId = extras.getString("PARENTGU");
		
		doneButton = (Button)findViewById(ResourceIds.parent_id_done_button);
		
		qrImage = (ImageView)findViewById(ResourceIds.code_image);
		
		idLabel = (TextView)findViewById(ResourceIds.parent_id_text);
		nameLabel = (TextView)findViewById(ResourceIds.parent_name_text);
		
		gestureHelper = new GestureDetectorCompat(this, this);
		
		//Build QR Code sized to the image view in pixels
        final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        // The layout size is treated as density-independent units and converted to pixels with
        // rounding. At density 2.0, a width of 150 gives 150*2.0+0.5 = 300.5, truncated to 300.
        imageWidth = (int) (qrImage.getLayoutParams().width * scale + 0.5f);
        imageHeight = (int) (qrImage.getLayoutParams().height * scale + 0.5f);
		
		codeBitmap = createCodeBitmap(parentId, imageWidth, imageHeight, codeType);

	
		nameLabel.setText(extras.getString("Parent Formatted Name"));

		qrImage.setImageBitmap(codeBitmap);
		idLabel.setText(parentId);

		doneButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
				
			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // The detector sees every touch first; events it doesn't consume fall through to the
	    // default handling.
	    if(gestureHelper.onTouchEvent(event)){
	        return true;
	    }
	    return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		RelativeLayout codeLayout = (RelativeLayout) findViewById(ResourceIds.code_layout);
		
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        
        // exit is minus half the container's width, and enter is the screen width minus the
        // container width. With a 1080-pixel screen and an 800-pixel container, exit is -400 and
        // enter is 280.
        int exit = -(codeLayout.getMeasuredWidth()/2) ;
        int enter = metrics.widthPixels - codeLayout.getMeasuredWidth() ;
        int finalWidth = codeLayout.getMeasuredWidth() ;
        
        // Too much vertical travel rejects the gesture. A short or slow horizontal one is consumed
        // without switching, so codeType only flips when a redraw follows.
        if (Math.abs(e1.getY() - e2.getY()) > 250) {
         return false;
        }
        
        if (Math.abs(e1.getX() - e2.getX()) <= 120 || Math.abs(velocityX) <= 100) {
         return true;
        }
        
        // toggle between QR code and bar code
        if (this.codeType.equals("QRCode")) {
        	this.codeType = "BarCode";
        } 
        else if (this.codeType.equals("BarCode")) {
        	this.codeType = "QRCode";
        } 

        // right to left
        if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 100) {
        		codeBitmap = createCodeBitmap(parentId, imageWidth, imageHeight, codeType);
                // The new code starts at the container's right edge and translationX animates to
                // enter over 350 ms. The left-to-right branch starts at exit and takes 500 ms.
                qrImage.setX(finalWidth);
                qrImage.animate().translationX(enter).setDuration(350).setInterpolator(new LinearInterpolator()).start();
                
                qrImage.setImageBitmap(codeBitmap);
        } 

       // left to right
       else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 100) {
        		 codeBitmap = createCodeBitmap(parentId, imageWidth, imageHeight, codeType);
                 qrImage.setX(exit);
                 qrImage.animate().translationX(enter).setDuration(500).setInterpolator(new LinearInterpolator()).start();
                 
                 qrImage.setImageBitmap(codeBitmap);
        } 

     else return true;
    return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}



}
