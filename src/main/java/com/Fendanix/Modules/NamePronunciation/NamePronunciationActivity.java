package com.Fendanix.Modules.NamePronunciation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Screen that loads, records, plays, saves and deletes a child's name pronunciation. Server calls
 * run on worker threads and report back through messageHandler. Reads the intent extras username,
 * password, urlstring, ChildId, ChildName, IsParent, ParentGU, Grade, OrgzName and Image.
 */
public class NamePronunciationActivity extends Activity {
    /**
     * recordingPath and childName are static, so every instance of this activity shares them and
     * the last writer wins.
     */
    private static String recordingPath;
    private static String fileSuffix = "";
    ProgressDialog progressDialog;
    WsConnection wsConnection;
    String response;
    String username;
    String password;
    String serverUrl;
    int childId;
    private static String childName;
    Bundle extras;
    SharedPreferences languagePrefs;
    SharedPreferences.Editor prefsEditor;
    TextView titleView;
    Button backBtn;
    TextView nameLabel;
    TextView gradeLabel;
    TextView schoolName;
    ImageView pic;
    RelativeLayout statusBox;
    ImageView statusImg;
    TextView statusText;
    TextView instructionLabel;
    ImageButton playBtn;
    SeekBar seekbar;
    TextView timeElapsed;
    TextView timeDuration;
    Chronometer recordTimer;
    RelativeLayout controlsBox;
    Button saveBtn;
    ImageButton deleteBtn;
    ImageButton recordBtn;
    XmlResponseParser soundService = new XmlResponseParser();
    SoundFileData soundData;
    boolean readyToRecord = true;
    boolean readyToPlay = true;
    boolean paused = false;
    SharedPreferences gradePrefs;
    String recordedDate;
    //Message id sent to the handler once a delete request has finished
    final int deleteMessageId = 100;
    String parentGu;
    boolean isParent = false;

    /**
     * Created on the UI thread, so the worker threads post here instead of touching views. A what
     * of 0 means response holds a load or save reply. deleteMessageId means a delete call has
     * returned, whatever its result, and response holds its reply.
     */
    Handler messageHandler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                //Handle the finished delete request that was stored in the Handler message what value;
                //a failed delete falls through to the error checks below
                if(msg.what == deleteMessageId && (response.indexOf("<Exception>") < 0 || response.contains("org.ksoap2.serialization.SoapObject cannot be cast to org.ksoap2.serialization.SoapPrimitive")) && response.indexOf("<RT_ERROR") < 0) {
                    showDeleteSuccess();
                }
                else {
                    //This is an XML conditional check to see if sound file data was packaged in the XML response
                    if(response.indexOf("<SoundFileData ") > -1) {
                        soundData = soundService.parseNamePronunciation(response, NamePronunciationActivity.this);
                        //Gets the filename that was set in our XML response model values
                        if(soundData.getFileName().length() > 0) {
                            setRecordingPath(soundData.getFileName(), false);
                        }
                        //Gets the recorded date that was set in our XML response model values
                        recordedDate = soundData.getDate();
                        //Sets the message text on the screen
                        if(soundData.getFileName().equalsIgnoreCase("")) {
                            updateRecordingState(false);
                        } else if(soundData.date == null || soundData.date.equalsIgnoreCase("")) {
                            updateRecordingState(false);
                        } else {
                            updateRecordingState(true);
                        }
                    } else if(response.indexOf("<Exception>The operation timed out") > -1) {
                        showNetworkError();
                    } else if(response.indexOf("<Exception>") > -1 && response.indexOf("(position:START_TAG <html>") > -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NamePronunciationActivity.this);
                        builder.setTitle("Error");
                        builder.setMessage("School District Server is unavailable.");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else if(response.indexOf("<RT_ERROR") > -1) {
                        //Gets the whole XML response containing the RT_ERROR message from the remote server
                        String xmlData = response;
                        //Extracts the error description that will be displayed in the error modal
                        String errorMessage = xmlData.substring(xmlData.indexOf("ERROR_MESSAGE=") + 15, xmlData.indexOf(">") - 1 );
                        AlertDialog.Builder builder = new AlertDialog.Builder(NamePronunciationActivity.this);
                        builder.setTitle("Error");
                        builder.setMessage(errorMessage);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                // Closes the dialog opened by load, save or delete. An exception above skips this
                // line, and the catch logs it and closes the dialog instead.
                progressDialog.dismiss();
            }
            catch (Exception e) {
                Log.e("Method that broke: ", "handleMessage()", e);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    private MediaRecorder recorder = null;
    private MediaPlayer player = null;
    private int playbackPosition = 0;
    private double duration = 0;
    private Handler uiHandler = new Handler();

    private void startRecording() {
        // The timeout check is scheduled before the recorder is set up. It reposts itself each
        // second while recorder is non-null.
        uiHandler.postDelayed(timeoutChecker, 1000);
        try {
            // A recorder that already exists is left as it is, and only a new one is configured.
            // MediaRecorder needs this order: audio source before output format, format before
            // output file and encoder, and all of them before prepare.
            if (recorder == null) {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setOutputFile(recordingPath);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // 10000 ms matches the "00:10" chronometer check. The 5000000-byte cap also keeps
                // the int-sized read in encodeFileBase64 in range.
                recorder.setMaxDuration(10000);
                recorder.setMaxFileSize(5000000);
                recorder.prepare();
                recorder.start();
            }
        } catch (IOException e) {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            showNetworkError();

        }finally {
            //Sets up recording UI
            controlsBox.setVisibility(View.INVISIBLE);
            recordTimer.setVisibility(View.VISIBLE);
            recordTimer.setBase(SystemClock.elapsedRealtime());
            recordTimer.start();
        }
    }

    /**
     * Releases the player so the next startPlayback builds a new one from recordingPath. Also
     * rewinds the bar, the elapsed label and the play state.
     */
    private void resetPlayback() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        //Sets seekbar back to 0:00
        seekbar.setProgress(0);
        timeElapsed.setText("0:00");
        //Changes the play button back to default state
        playBtn.setBackgroundResource(DrawableIds.play_record);
        readyToPlay = true;
        playbackPosition = 0;
    }

    private void stopRecording() {
        recordTimer.stop();
        recordTimer.setVisibility(View.INVISIBLE);

        // The recorder is stopped 500 ms after the timer. MediaRecorder.stop throws a
        // RuntimeException when no audio was captured, and the catch lets the UI still be
        // restored. Once recorder is null, the one-second timeout chain ends at its next run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (recorder != null) {
                        recorder.stop();
                        recorder.reset();
                        recorder.release();
                        recorder = null;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    //Sets recording UI back to default state
                    playBtn.setBackgroundResource(DrawableIds.play_record);
                    recordBtn.setBackgroundResource(DrawableIds.capture_record);
                    readyToRecord = true;
                    saveBtn.setVisibility(View.VISIBLE);
                    showControls();
                }
            }
        }, 500);
    }

    /**
     * false shows the red not-recorded state and hides delete and playback. true shows the green
     * state with recordedDate from the last parsed reply.
     */
    private void updateRecordingState(boolean isAvailable) {
        try {
            if (isAvailable == false) {
                //Error message when nothing has been recorded
                String message = childName + "'s  name pronunciation is not recorded.";
                String instruction = "Press the record button below, say " + childName + "'s name as you want teachers to pronounce the name.";
                //Hide delete button when nothing has been recorded
                deleteBtn.setVisibility(View.INVISIBLE);
                //Sets background to red when nothing has been recorded
                statusBox.setBackgroundColor(Color.RED);
                statusText.setBackgroundColor(Color.RED);
                statusText.setText(message);
                statusImg.setBackgroundResource(DrawableIds.status_not_recorded);
                instructionLabel.setText(instruction);
                //Hiding seekbar + playback UI when nothing has been recorded
                controlsBox.setVisibility(View.INVISIBLE);
            }
            else {
                String instruction = "To record again, press the record button below, say " + childName + "'s name as you want teachers to pronounce.";
                //Status message when a recording exists
                String message = childName + "'s pronunciation was recorded on";

                //Show playback controls
                controlsBox.setVisibility(View.VISIBLE);
                //Sets play button icon
                playBtn.setBackgroundResource(DrawableIds.play_record);
                //Show delete button
                deleteBtn.setVisibility(View.VISIBLE);
                //Sets background to green when something has been recorded
                statusBox.setBackgroundColor(Color.rgb(0,150,0));
                statusText.setBackgroundColor(Color.rgb(0,150,0));
                statusText.setText(message + " " + recordedDate + ".");
                instructionLabel.setText(instruction);
                //Sets status image
                statusImg.setBackgroundResource(DrawableIds.status_recorded);
            }
        }
        catch(Exception e) {
        }
    }

    private void loadPronunciation() {
        //Makes sure the record button is visible
        recordBtn.setVisibility(View.VISIBLE);
        progressDialog = ProgressDialog.show(NamePronunciationActivity.this, "Loading... Please Wait", "", true, false);
        progressDialog.show();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String parms;
                // Parent accounts are looked up by ParentGU, and everyone else by the ChildId
                // extra.
                if(isParent) {
                    parms = "<Parms>" +
                            "<ParentGU>" + parentGu + "</ParentGU>" +
                            "</Parms>";
                }
                else {
                    parms = "<Parms>" +
                            "<ChildIntID>" + extras.getInt("ChildId") + "</ChildIntID>" +
                            "</Parms>";
                }
                response = wsConnection.getSoundFileData(username, password, serverUrl, parms);
                // A what of 0 makes messageHandler parse response.
                messageHandler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }

    private void pausePlayback() {
        if (player != null) {
            player.pause();
        }
        paused = true;
    }

    /**
     * Seeks before starting, so playback resumes where the pause left it.
     */
    private void resumePlayback(int currentPosition) {
        player.seekTo(currentPosition);
        player.start();
        paused = false;
    }

    private void setRecordingPath(String name, boolean getPath) {
        // true puts name under the app's own external Downloads folder. false takes name as the
        // whole path.
        if(getPath == true) {
            getApplicationContext();
            File filePath = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
            recordingPath = filePath.toString();
        }
        else {
            recordingPath = name;
        }
    }

    private void showControls(){
        controlsBox.setVisibility(View.VISIBLE);
    }

    void showSaveSuccess() {
        new AlertDialog.Builder(this)
                .setTitle("Success")
                .setMessage("Pronunciation sound saved successfully!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton){
                        finish();
                    }
                })
                .show();
    }

    public void startPlayback() {
        // A player that already exists, as on resume, is reused. This method then only refreshes
        // the labels and restarts the seekbar updates.
        if (player == null) {
            try {
                player = new MediaPlayer();
                player.setDataSource(recordingPath);
                player.prepare();
                player.start();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        duration = player.getDuration();
        //Gets the current position of the playback
        if (player.getCurrentPosition() > playbackPosition) {
            playbackPosition = player.getCurrentPosition();
        }
        //Sets the seekbar to be the same total length as the playback
        seekbar.setMax(player.getDuration());
        //Sets the text for duration and elapsed seconds text
        int durInSec = (int) (duration / 1000) % 60;
        long durInMin = (long) (duration - durInSec) / 1000 / 60;
        int posInSec = (playbackPosition / 1000) % 60;
        long posInMin = (playbackPosition - (long)posInSec) / 1000 / 60;

        if(durInSec < 10) {
            timeDuration.setText(String.format("%d:0%d", durInMin, durInSec));
            timeElapsed.setText(String.format("%d:0%d", posInMin, posInSec));
        }
        else {
            timeDuration.setText(String.format("%d:%d", durInMin, durInSec));
            timeElapsed.setText(String.format("%d:%d", posInMin, posInSec));
        }
        //Calls this method every 30 milliseconds to update the seekbar as playback goes on
        uiHandler.postDelayed(seekUpdater, 30);

        //Code to run when the playback has completed
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //Runs the method which sets player to be ready to play again
                resetPlayback();
                //Stops the seekbar updates
                uiHandler.removeCallbacks(seekUpdater);
            }
        });
    }

    //Posted on the UI handler to refresh the seekbar
    Runnable seekUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
        }
    };

    public void updateSeekBar() {
        if(player != null) {
            // A position lower than the last one seen is treated as the end, so the bar shows the
            // full duration.
            if (player.getCurrentPosition() >= playbackPosition) {
                playbackPosition = player.getCurrentPosition();
            }
            else {
                playbackPosition = player.getDuration();
            }
            //Sets elapsed time text value to the current playback position
            int position = (playbackPosition / 1000) % 60;
            long minutes = (playbackPosition - (long)position) / 1000 / 60;
            if(position < 10) {
                timeElapsed.setText(String.format("%d:0%d", minutes, position));
            }
            else {
                timeElapsed.setText(String.format("%d:%d", minutes, position));
            }
            //Recursively calls itself every 30 milliseconds to continue updating the seekbar
            uiHandler.postDelayed(seekUpdater, 30);
        }
        //Sets seekbars progress in real time
        seekbar.setProgress(playbackPosition);
    }

    //Posted on the UI handler to check the recording time limit
    Runnable timeoutChecker = new Runnable() {
        @Override
        public void run() {
            checkRecordingTimeout();
        }
    };

    /**
     * The chronometer shows MM:SS, so "00:10" is ten seconds. Calling stopRecording here leaves
     * recorder set for 500 ms, so the check reposts once more and then stops.
     */
    public void checkRecordingTimeout() {
        //Automatically stops recording if 10 seconds has already been recorded
        String maxTime = "00:10";
        if(recordTimer.getText().equals(maxTime)) {
            stopRecording();
        }
        //If recorder is still running we need to keep checking the timer for timeout every second
        if(recorder != null) {
            uiHandler.postDelayed(timeoutChecker, 1000);
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //Hides the title bar
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutIds.name_pronunciation);

            wsConnection = new WsConnection(this);

            languagePrefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
            new XmlResponseParser();

            titleView = (TextView) findViewById(ResourceIds.txtpageheadertitle);
            backBtn = (Button) findViewById(ResourceIds.btnpageheaderback);
            nameLabel = (TextView) findViewById(ResourceIds.txtchildname);
            gradeLabel = (TextView) findViewById(ResourceIds.txtgradelevel);
            schoolName = (TextView) findViewById(ResourceIds.txtschoolname);
            pic = (ImageView) findViewById(ResourceIds.imgpic);
            statusBox = (RelativeLayout) findViewById(ResourceIds.namepronunciation);
            statusImg = (ImageView) findViewById(ResourceIds.imgrecordstatus);
            statusText = (TextView) findViewById(ResourceIds.txtstatus);
            instructionLabel = (TextView) findViewById(ResourceIds.txtinstruction);
            timeElapsed = (TextView) findViewById(ResourceIds.txttimeelapsed);
            timeDuration = (TextView) findViewById(ResourceIds.txttimeduration);
            seekbar = (SeekBar) findViewById(ResourceIds.seekbarduration);
            playBtn = (ImageButton) findViewById(ResourceIds.btnplayplaybackcontrols);
            controlsBox = (RelativeLayout) findViewById(ResourceIds.pnlcontrols);

            // extras must be non-null and carry these keys. Any exception in onCreate is only
            // logged, and the steps after it, including the listeners, are skipped.
            extras = getIntent().getExtras();
            username = extras.getString("username");
            password = extras.getString("password");
            serverUrl = extras.getString("urlstring");
            childId = extras.getInt("ChildId");
            childName = extras.getString("ChildName");
            isParent = extras.getBoolean("IsParent");
            parentGu = extras.getString("ParentGU");

            //Initialization for recording
            recordTimer = (Chronometer) findViewById(ResourceIds.ChronoMeter);
            saveBtn = (Button) findViewById(ResourceIds.saveBtn);
            deleteBtn = (ImageButton) findViewById(ResourceIds.deleteBtn);

            //Initialization for record button
            recordBtn = (ImageButton) findViewById(ResourceIds.recordBtn);

            //Initialization for grade level
            gradePrefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
            String gradeValue = gradePrefs.getString("GBGrade", "Grade");

            //Seekbar is display only
            seekbar.setClickable(false);
            seekbar.setLongClickable(false);
            //Sets values from intent data
            nameLabel.setText(childName);
            if(isParent) {
                gradeLabel.setText("");
            }
            else {
                gradeLabel.setText(gradeValue + ":" + extras.getString("Grade"));
            }
            schoolName.setText(extras.getString("OrgzName"));
            //Gets image data passed in our intent
            String imgData = extras.getString("Image");
            /** Checks if image data exists and if it does display the photo
             * NOTE: Falls back to student default photo if it is null or empty */
            if (imgData != null && !imgData.equalsIgnoreCase("")) {
                //Our image pic was passed as base64 and now we want to convert it to a bitmap
                byte[] byteArray = Base64.decode(imgData, Base64.DEFAULT);
                //Creates a bitmap image from our bytes
                Bitmap rawBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                //Makes round bitmap and updates the image to the screen
                pic.setImageBitmap(AppUtils.getCircularBitmap(rawBitmap));
            }
            else {
                //Uses the default photo instead
                Bitmap roundBitmap = ((BitmapDrawable)ContextCompat.getDrawable(getBaseContext(), DrawableIds.studentdefaultphoto)).getBitmap();
                //Updates the image to the screen
                pic.setImageBitmap(AppUtils.getCircularBitmap(roundBitmap));
            }

            //Sets the ready to record image
            recordBtn.setBackgroundResource(DrawableIds.capture_record);
            //Initial state of save button is invisible unless there is a recording
            saveBtn.setVisibility(View.INVISIBLE);
            //Hides delete button until it is available
            deleteBtn.setVisibility(View.INVISIBLE);
            //Hides other playback controls
            controlsBox.setVisibility(View.INVISIBLE);
            //Sets recording path for this device
            setRecordingPath(childName.replace(" ", "_").replace(".","1").toLowerCase() + fileSuffix + ".m4a", true);
            //Starts loading the pronunciation data and checking if it is in our server already
            loadPronunciation();

            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (readyToPlay == true) {
                        // After a pause the player continues from its own position. startPlayback
                        // then finds the player already set and does not create a new one.
                        if (paused == true) {
                            if (player != null) {
                                resumePlayback(player.getCurrentPosition());
                            }
                            startPlayback();
                        } else {
                            startPlayback();
                        }
                        playBtn.setBackgroundResource(DrawableIds.stop_playback);
                        readyToPlay = false;
                    } else {
                        // Reached only while readyToPlay is false, which is set after
                        // startPlayback.
                        pausePlayback();
                        playBtn.setBackgroundResource(DrawableIds.play_record);
                        readyToPlay = true;
                    }
                }
            });

            recordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (readyToRecord == true) {
                        //Request audio permission if not available
                        int permissionInt = ContextCompat.checkSelfPermission(NamePronunciationActivity.this, Manifest.permission.RECORD_AUDIO);
                        //Checking if permission is available or not
                        if (permissionInt != PackageManager.PERMISSION_GRANTED) {
                            //Asks for permission if it is not available yet
                            ActivityCompat.requestPermissions(NamePronunciationActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                            Toast.makeText(NamePronunciationActivity.this, "In order to record name pronunciation, please enable microphone option in Android App permission.", Toast.LENGTH_LONG).show();
                        }
                        else {
                            //Changes the record button icon to stop record state
                            recordBtn.setBackgroundResource(DrawableIds.stop_record);
                            //Sets the ready to record boolean
                            readyToRecord = false;
                            //Save button is hidden when recording starts
                            saveBtn.setVisibility(View.INVISIBLE);

                            startRecording();
                        }
                    }
                    else {
                        //Changes the recording button icon to record state
                        playBtn.setBackgroundResource(DrawableIds.play_record);
                        // The icon and flags are set now, and stopRecording sets them again when
                        // its 500 ms delay ends.
                        stopRecording();
                        recordBtn.setBackgroundResource(DrawableIds.capture_record);
                        readyToRecord = true;
                        saveBtn.setVisibility(View.VISIBLE);
                    }
                }
            });

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete();
                }
            });

            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog = ProgressDialog.show(NamePronunciationActivity.this, "Loading... Please Wait", "", true, false);
                    progressDialog.show();
                    try {
                        Thread thread = new Thread(new Runnable() {
                            public void run() {
                                String safeId;
                                // A parent's id comes from the intent. A student's id comes from
                                // soundData, so a non-parent save needs an earlier load reply that
                                // contained SoundFileData.
                                if(isParent) {
                                    safeId = parentGu;
                                }
                                else {
                                    if (soundData == null) {
                                        messageHandler.post(new Runnable() {
                                            public void run() {
                                                progressDialog.dismiss();
                                                showNetworkError();
                                            }
                                        });
                                        return;
                                    }
                                    safeId = soundData.getStudentId();
                                }
                                // The file is read and Base64-encoded on the worker thread. An
                                // empty string is sent if the file is missing or unreadable.
                                response = wsConnection.saveSoundFileData(username, password, serverUrl,
                                        safeId, ".m4a", extras.getInt("ChildId"),
                                        encodeFileBase64(recordingPath));
                                //Handles the server response
                                messageHandler.sendEmptyMessage(0);
                                // Shown once the reply has no error; the service answers a save
                                // with an empty result, which comes back as the cast failure. OK
                                // finishes the activity, and onDestroy then deletes the local file.
                                messageHandler.post(new Runnable() {
                                    public void run() {
                                        if (response != null && (response.indexOf("<Exception>") < 0 || response.contains("org.ksoap2.serialization.SoapObject cannot be cast to org.ksoap2.serialization.SoapPrimitive")) && response.indexOf("<RT_ERROR") < 0) {
                                            resetPlayback();
                                            showSaveSuccess();
                                        }
                                    }
                                });
                            }
                        });
                        thread.start();
                        //Hides the save button again
                        saveBtn.setVisibility(View.INVISIBLE);
                        //Puts name pronunciation settings into sharedprefs so it can be removed from settings page
                        SharedPreferences.Editor editor = gradePrefs.edit();
                        editor.putBoolean("UserHasNamePronunciationRecording", true);
                        editor.apply();
                    }
                    catch(Exception e) {
                        // Only failures while starting the thread land here. Server errors reach
                        // messageHandler.
                        showNetworkError();
                    }
                }
            });

            backBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
        catch (Exception e) {
            Log.e("Method that broke: ", "onCreate()");
        }
    }

    //Runs after the activity finishes
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Immediately deletes the recording file once the user leaves the screen
        deleteRecordingFile();
    }

    //Runs when the activity goes into background
    @Override
    public void onPause() {
        super.onPause();
        //Releases the recorder and the player
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            //Microphone permission
            case 3: {
                //If request is canceled we recieve empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Changes the record button icon to stop record state
                    recordBtn.setBackgroundResource(DrawableIds.stop_record);
                    //Sets the ready to record boolean
                    readyToRecord = false;
                    //Save button is hidden when recording starts
                    saveBtn.setVisibility(View.INVISIBLE);
                    startRecording();
                }
                else {
                    Toast.makeText(NamePronunciationActivity.this, "Microphone Permission: In order to record name pronunciation, please enable microphone option in Android App permission.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            // Request code 5 reruns the load once access is granted.
            case 5:
            {
                //If request is canceled we recieve empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadPronunciation();
                }
                else {
                    Toast.makeText(NamePronunciationActivity.this, "Storage Permission: In order to use name pronunciation, please enable storage option in Android App permission.", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    void deleteRecordingFile() {
        // Uses whatever recordingPath holds at the time. After a load this may be the server file
        // name instead of the local path.
        File fileToDelete = new File(recordingPath);
        //Deletes file if it exists
        if (fileToDelete.exists()) {
            fileToDelete.delete();
        }
    }

    //Standard error message we want to show
    public void showNetworkError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NamePronunciationActivity.this);
        builder.setTitle("Error");
        builder.setMessage("The Network is unavailable.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    //Encodes .m4a file into base64 so it can be saved to server
    String encodeFileBase64(String audioFilePath) {
        byte[] bytes;
        try {
            File file = new File( audioFilePath );
            if (file.exists())
            {
                // Reads the whole file into one array whose length is cast to int. Base64.DEFAULT
                // wraps the output with line breaks.
                bytes = new byte[ (int)file.length() ];
                DataInputStream dis = new DataInputStream(new FileInputStream( file ));
                dis.readFully( bytes );
                dis.close();
                return Base64.encodeToString(bytes, Base64.DEFAULT);
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
        // A missing file or a read error yields "", and that is what gets uploaded.
        return "";
    }

    void confirmDelete() {
        new AlertDialog.Builder(this)
                .setTitle("Delete Recording")
                .setMessage("Are you sure you want to delete saved name pronunciation recording?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        progressDialog = ProgressDialog.show(NamePronunciationActivity.this, "Loading... Please Wait", "", true, false);
                        progressDialog.show();
                        try {
                            Thread thread = new Thread(new Runnable() {
                                public void run() {
                                    String safeId;
                                    if(isParent) {
                                        safeId = parentGu;
                                    }
                                    else {
                                        safeId = soundData.getStudentId();
                                    }
                                    // Sends an empty payload with the delete flag set.
                                    // deleteMessageId is posted once the call returns, and the
                                    // handler checks the reply kept in response.
                                    response = wsConnection.saveSoundFileDataWithDelete(extras.getInt("ChildId"), username, password,
                                            safeId, ".m4a", "", true, serverUrl);
                                    //Notify that the delete returned
                                    messageHandler.sendEmptyMessage(deleteMessageId);
                                }
                            });
                            thread.start();
                        }
                        catch(Exception e) {
                            showNetworkError();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    void showDeleteSuccess() {
        new AlertDialog.Builder(this)
                .setTitle("Success")
                .setMessage("Pronunciation sound deleted successfully!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton){
                        //Refreshes the page
                        updateRecordingState(false);
                    }
                })
                .show();
        //Puts name pronunciation settings into sharedprefs so it can be removed from settings page
        prefsEditor = languagePrefs.edit();
        prefsEditor.putBoolean("UserHasNamePronunciationRecording", false);
        prefsEditor.apply();
        //Deletes the local file if it exists
        deleteRecordingFile();
    }
}
