/*
 * Shows a student identity card: name, organisation, grade, concurrent enrollments, a circular
 * photo and a scannable code that encodes the student's perm ID. onCreate reads everything from
 * the launching Intent's extras and the shared settings state. It turns the code view's layout
 * size into pixels and draws the first code, a QR code. Touch events go through a
 * GestureDetectorCompat that calls back into onFling on this same object. A long, fast horizontal
 * fling switches codeType between QR and Code 128 and redraws through createCodeBitmap, reusing
 * the perm ID and pixel size kept in fields from onCreate.
 */
package com.Fendanix.Modules.StudentIdentification;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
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

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import app.schedule.AppUtils;
import app.schedule.IdName;
import app.schedule.SettingsState;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

public class StudentIDActivity extends Activity implements GestureDetector.OnGestureListener{
	Button closeButton;
	ImageView profileImage, codeImage;
	TextView permIdView,childNameView,orgNameView,idView,gradeView,concurrentView,titleView;
	String childPermId;
	Bitmap codeBitmap;
	Bundle extras;
	int codeWidth,codeHeight;
	/**
	 * Holds only "QRCode" or "BarCode"; onFling toggles between the two, and createCodeBitmap
	 * returns null for any other value.
	 */
	String codeType="QRCode";
	private GestureDetectorCompat gestureDetector; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE );
	    setContentView(LayoutIds.activity_student_id);
	    titleView=(TextView)findViewById(ResourceIds.title_text);
	    closeButton=(Button)findViewById(ResourceIds.back_button);
	    profileImage=(ImageView)findViewById(ResourceIds.student_photo);
	    codeImage=(ImageView)findViewById(ResourceIds.code_image);
	    permIdView=(TextView)findViewById(ResourceIds.perm_id_text);
	    childNameView=(TextView)findViewById(ResourceIds.child_name_text);
	    orgNameView=(TextView)findViewById(ResourceIds.org_name_text);
	    idView=(TextView)findViewById(ResourceIds.id_text);
	    gradeView=(TextView)findViewById(ResourceIds.grade_text);
	    concurrentView=(TextView)findViewById(ResourceIds.concurrent_text);
	    
	    gestureDetector=new GestureDetectorCompat(this, this);
	    	    
	    // The launching Intent must carry extras, because getExtras returns null when it has none
	    // and the next line would then throw.
	    extras=getIntent().getExtras();
	    childPermId=extras.getString("ChildPermID");
	    
	    final String ImageData;
	    ImageData=extras.getString("Image");
	    // A missing or empty "Image" extra falls back to the bundled default photo, so the photo
	    // view is always filled.
	    if (ImageData!=null && !ImageData.equalsIgnoreCase("")){
	      byte[] decodedString = Base64.decode(ImageData, Base64.DEFAULT);
	      Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	      Bitmap bitmap=AppUtils.getCircularBitmap(decodedByte);	          	              
	      profileImage.setImageBitmap(bitmap);			
	    }	    
	    else{
	    	Drawable drawable=ContextCompat.getDrawable(getBaseContext(),DrawableIds.default_student_photo);
	    	// The cast assumes the default photo resource is a plain bitmap drawable.
	    	Bitmap decodedByte=((BitmapDrawable)drawable).getBitmap();
	    	Bitmap bitmap=AppUtils.getCircularBitmap(decodedByte);
	    	profileImage.setImageBitmap(bitmap);
	    }
	    
	    // Scales the layout size by screen density and adds 0.5 so the int cast rounds to nearest:
	    // width 200 at density 2.0 gives 400.5, then 400.
	    codeWidth=(int) (codeImage.getLayoutParams().width *
                getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
	    codeHeight=(int) (codeImage.getLayoutParams().height *
                getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
	    
	    //Generate QRCode
	    codeBitmap=createCodeBitmap(childPermId,codeWidth,codeHeight,codeType);
	    codeImage.setImageBitmap(codeBitmap);
	    
	    
		
		permIdView.setText(childPermId);
		childNameView.setText(extras.getString("ChildName"));
		orgNameView.setText(extras.getString("OrgzName"));
		idView.setText("ID: " + childPermId);
		gradeView.setText("Grade: " + extras.getString("Grade"));
		
		SettingsState state=AppUtils.getSettingsState();
		// Joins every enrollment ID with ", " and strips the trailing separator: IDs A and B give
		// "Concurrently Enrolled: A, B, ", then "Concurrently Enrolled: A, B".
		if (state.getConcurrentEnrollments()!=null && state.getConcurrentEnrollments().size()>0){
			StringBuilder concurrentLong=new StringBuilder("Concurrently Enrolled: ");
			for(IdName enroll:state.getConcurrentEnrollments()){
				concurrentLong.append(enroll.getId()).append(", ");
			}
			String concurrentStr=concurrentLong.toString().replaceAll(", $", "");
			concurrentView.setText(concurrentStr);			
		}
		else{
			// INVISIBLE hides the text but keeps its space in the layout.
			concurrentView.setVisibility(View.INVISIBLE);
		}
				
		closeButton.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View v){
				finish();		
			}
	    });
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event){
		// The detector returns true only when a listener callback such as onFling reports the
		// gesture handled; otherwise the event falls through to the default handling.
		if (this.gestureDetector.onTouchEvent(event)) {
		    return true;
		} 
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		// Uses the root layout's measured width to choose where the code enters from and where it
		// stops.
		RelativeLayout rootLayout=(RelativeLayout)findViewById(ResourceIds.student_id_layout);
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int screenWidth=displaymetrics.widthPixels;		
		
		//position shown in screen
		float shownPosition=screenWidth-rootLayout.getMeasuredWidth();
		//position shown out of screen
		float notShownPosition=-rootLayout.getMeasuredWidth()/2;
		// On a 1080 px screen with a 1080 px layout, the code stops at 0, enters from 1080 on a
		// left swipe, and from -540 on a right swipe; the half-width is integer division done
		// before the float conversion.
		float notShownPositionRight=rootLayout.getMeasuredWidth();
		
		// Get swipe delta value in pixels
	    final float x1 = e1.getX();
	    final float y1 = e1.getY();
	    final float x2 = e2.getX();
	    final float y2 = e2.getY();
	    
	    // A positive deltaX means the finger moved left: x1 600 and x2 400 give 200.
	    final float deltaX = x1 - x2;
	    
	    boolean isInHoriz = false;
	    
	    // Vertical drift up to 250 px still counts as horizontal; anything more returns false, so
	    // the fling is not handled and the code stays as it is.
	    if (Math.abs(y1 - y2) <= 250) {
	        isInHoriz = true;
	    }
	    
	    if (!isInHoriz) {
	        return false;
	    }
	    
	    // The type flips only on a fling long and fast enough to redraw the code below.
	    if (Math.abs(deltaX) > 120 && Math.abs(velocityX) > 100) {
	    if (codeType.equals("QRCode")){
	    	codeType="BarCode";
	    }else if (codeType.equals("BarCode")){
	    	codeType="QRCode";
	    }
	    }

	    if (deltaX > 120 && Math.abs(velocityX)>100) {
	    	// Swiped left, so slide the code in from the right
	    	codeBitmap=createCodeBitmap(childPermId,codeWidth,codeHeight,codeType);
	    	// setX puts the image off-screen at once, then the animation moves its translation to
	    	// shownPosition over 350 ms at constant speed.
	    	codeImage.setX(notShownPositionRight);
	    	codeImage.animate().translationX(shownPosition)
								.setDuration(350)
								.setInterpolator(new LinearInterpolator())
								.start();
	    	codeImage.setImageBitmap(codeBitmap);
	        
	        return true;
	    } 
	    else if (-deltaX > 120 && Math.abs(velocityX)>100) {
	    	// Swiped right, so slide the code in from the left
	    	codeBitmap=createCodeBitmap(childPermId,codeWidth,codeHeight,codeType);
	    	// The right swipe starts half a layout width off the left edge and slides in more
	    	// slowly, over 500 ms.
	    	codeImage.setX(notShownPosition);
	    	codeImage.animate().translationX(shownPosition)
								.setDuration(500)
								.setInterpolator(new LinearInterpolator())
								.start();
	    	codeImage.setImageBitmap(codeBitmap);
	    	
	        
	        return true;
	    }
	    
	    // A short or slow horizontal fling is still reported as handled, but nothing changes.
	    return true;

		
	}
	
	
	/**
	 * The other gesture callbacks do nothing and return false, so those events reach
	 * super.onTouchEvent.
	 */
	@Override
	public boolean onDown(MotionEvent e1) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e1) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e1) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e1) {
		return false;
	}
	
	/**
	 * Encodes imageString with the ZXing writer into a black-and-white bitmap, or returns null for
	 * an unknown type or when the writer rejects the input.
	 */
	private Bitmap createCodeBitmap(String imageString, int width,
			int height, String codeType)  {
		BitMatrix bitMatrix;
	    BarcodeFormat formatType=null;
	    MultiFormatWriter multiFormatWriter=null;
		try {			
			if (codeType=="QRCode"){
				formatType=BarcodeFormat.QR_CODE;
				multiFormatWriter=new MultiFormatWriter();
				bitMatrix = multiFormatWriter.encode(imageString, formatType,width,height,null);
			}
			else if (codeType=="BarCode"){
				formatType=BarcodeFormat.CODE_128;
			    multiFormatWriter=new MultiFormatWriter();
			    // the widened width is also used as the pixel stride below
			    width+=700;
			    bitMatrix = multiFormatWriter.encode(imageString, formatType,width,height+200,null);
			}
			else bitMatrix=null;
			
			if (bitMatrix==null) return null;
			
		} catch (IllegalArgumentException Illegalargumentexception) {
			return null;
		} catch (WriterException e) {
			return null;
		}
		// The matrix's own dimensions size the pixel array and the bitmap and serve as the row
		// stride, so any size ZXing returns is drawn in full.
		int bitMatrixWidth = bitMatrix.getWidth();
		int bitMatrixHeight = bitMatrix.getHeight();
		int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
		
		for (int y = 0; y < bitMatrixHeight; y++) {
			// Pixels are stored row by row: at width 400, pixel (3, 2) lands at index 2 × 400 + 3
			// = 803.
			int offset = y * bitMatrixWidth;
			for (int x = 0; x < bitMatrixWidth; x++) {
				pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}

		// ARGB_4444 stores 16 bits per pixel, half of ARGB_8888, which is enough for pure black
		// and white.
		Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
		bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
		return bitmap;
	}
}
