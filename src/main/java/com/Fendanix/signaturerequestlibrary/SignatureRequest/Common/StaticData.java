/*
 * Stateless static helpers: hiding the soft keyboard when a field loses focus, decoding the &lt;
 * and &gt; entities, showing a one-button alert, lenient string-to-boolean and string-to-int
 * conversion, and cropping a bitmap into a circle. The methods are independent, and none keeps
 * state between calls.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class StaticData
{
    /** This function are used to hide keyboard when layout gets focus instead of edittext box**/
    public static void HideKeyboard(EditText input, Activity activity) {
        // Copied into a final local so the anonymous listener below can reach the input method
        // service through it.
        final Activity curContext = activity;
        // Installing this listener replaces any focus listener already set on the field.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager)
                            curContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
    }

    public static String ParmsReplacer(String AtrVal)
    {
        // replaceAll treats its first argument as a regex, but these patterns contain no special
        // characters, so they match literally. For example, "a&lt;b&gt;" becomes "a<b>", and null
        // input throws NullPointerException.
        AtrVal = AtrVal.replaceAll("&lt;", "<");
        AtrVal = AtrVal.replaceAll("&gt;", ">");
        return AtrVal;
    }

    /** This method is common for showing alert with Ok button **/
    public static void ShowAlertDialog(Activity curActivity, String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(curActivity);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The only action is closing the dialog; nothing is reported back to the caller.
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /** This method is for convert string into boolean **/
    public static boolean StringToBoolean( String Value)
    {
        Boolean TempValue = false;
        if (Value != null)
        {
            // parseBoolean returns true only for "true" in any letter case, so "yes", "1" and null
            // all give false.
            TempValue = Boolean.parseBoolean(Value);
        }
        return TempValue;
    }



    /** This method is for convert string into integer **/
    public static int StringToInteger(String Value)
    {
        int TempValue = 0;
        // Only unsigned digit strings are parsed, so "-5", " 7" and "" return 0. A digit string
        // beyond int range, such as "9999999999", still passes the pattern and makes parseInt
        // throw NumberFormatException.
        if ((Value != null) && (!Value.isEmpty()) && (Value.matches("[0-9]+")))
        {
            TempValue = Integer.parseInt(Value);
        }
        return TempValue;
    }


    /** This method is for convert Bitmap into circular shape **/
    public static Bitmap getRoundBitmap(Bitmap srcBitmap) {

        // The output is a square with the shorter side; for a 200x100 source it is 100x100.
        // Because the shader is not translated, it samples the source's top-left 100x100 region.
        int min = Math.min(srcBitmap.getWidth(), srcBitmap.getHeight());

        // output bitmap
        Bitmap roundBitmap = Bitmap.createBitmap(min, min,
                srcBitmap.getConfig());

        // canvas
        Canvas canvas = new Canvas(roundBitmap);

        // paint
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // CLAMP repeats edge pixels outside the source. Since the square never exceeds the source,
        // only real pixels are drawn.
        mPaint.setShader(new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // rectf
        RectF rectF = new RectF(0, 0, min, min);

        // draw round rect
        canvas.drawRoundRect(rectF, min / 2, min / 2, mPaint);
        // Corner radii of min/2, 50 for a 100-pixel square, turn the rounded rect into a full
        // circle, and the corners outside it stay transparent where the config has alpha.
        return roundBitmap;
    }
}
