/*
 * Lets the user gather page images from the camera or the gallery, shows them in a list, and turns
 * them into a multi-page PDF that is saved, offered for email, or handed back to the launching
 * activity. Each image is scaled to 611 px wide and written as a PNG into a folder under the
 * public Downloads directory, and `pictures` holds one DocumentItem per PNG in page order. Saving
 * runs showConfirmDialog (skipped when `launchedFromSynergyMail` is set), then promptForName, then
 * generatePdf. generatePdf loads one WebView per picture with HTML from buildPageHtml and, five
 * seconds later, has renderPages draw each WebView onto a PDF page before the file is written.
 * onActivityResult takes camera and gallery results, and onRequestPermissionsResult retries
 * launchCamera or pickImage once a permission is granted.
 */
package com.Fendanix.Modules.OLR_Documents;

import R.ViewDocumentsAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import model.DocumentItem;

import app.logging.Logger;

import com.JallaVex.Ws.WsConnection;

import resources.LayoutIds;
import resources.ResourceIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fields are shared by the dialogs, the click listeners, messageHandler and the delayed PDF task.
 * All of these run on the main thread, so no locking is used.
 */
public class ViewDocumentsAddDocs_Activity extends Activity {

    TextView titleView;
    TextView actionLabel;
    TextView nameField;
    TextView infoLabel;
    Button secondaryButton;
    ListView pictureList;
    ImageButton saveButton;
    ImageButton cameraButton;
    ImageButton galleryButton;
    ImageButton attachButton;
    /**
     * Declared as a TextView although it acts as the email button. Only visibility and a click
     * listener are used.
     */
    TextView emailButton;
    Bundle extras;

    /**
     * Both are set in generatePdf. They are kept so the task and messageHandler can remove the
     * pending callback with removeCallbacks.
     */
    Runnable pdfTask;
    Handler pdfHandler;
    String username;
    String password;
    String urlString;
    String studentGuid;
    String studentName;
    Button cancelButton;
    ProgressDialog progressDialog;
    /**
     * Filled from getBoolean in onCreate, which yields false when the extra is missing, so it is
     * not null after onCreate.
     */
    Boolean launchedFromSynergyMail;
    WsConnection connection = new WsConnection(ViewDocumentsAddDocs_Activity.this);
    XmlResponseParser resultHolder = new XmlResponseParser();

    /**
     * messageHandler searches this text for error markers before it acts on a message.
     */
    String responseText = "";

    /**
     * Holds DocumentItem entries in page order. Its size and names also set the next temporary
     * picture name.
     */
    List pictures = new ArrayList();
    List documents;
    /**
     * Built by promptForName as a base name plus timestamp. generatePdf adds ".pdf" when it
     * captures it.
     */
    String fileName = "";
    /**
     * Kept across prompts so the comments dialog opens with the previous text.
     */
    String comments = "";
    /**
     * Appended after the student name in every page footer. onCreate sets it to empty.
     */
    String pageHeader = "";

    /**
     * Holds the last gallery URI picked on API 29 and above.
     */
    Uri imageUri;
    Bitmap bitmap = null;

    /**
     * The email flag is passed unchanged through promptForName into generatePdf, where it picks
     * between opening a share chooser and only saving.
     */
    private void showConfirmDialog(final boolean email) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewDocumentsAddDocs_Activity.this);
        alertDialog.setTitle("ParentVUE");
        if (email) {
            alertDialog.setMessage("Are you sure you want to email PDF?");
        } else {
            alertDialog.setMessage("Are you sure you want to save?");
        }
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                try {
                    // An ActivityNotFoundException here is swallowed, so the dialog closes with no
                    // message.
                    promptForName(email);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.create().show();
    }

    /**
     * Sends back-stack changes to handleBackStackChange. onDestroy unregisters it from the
     * fragment manager.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        public void onBackStackChanged() {
            ViewDocumentsAddDocs_Activity.this.handleBackStackChange();
        }
    };

    private String buildPageHtml(DocumentItem doc, int currentPage) {
        String content = "";
        String html = "";
        String imgContent = "";
        String docName = doc.fileName;

        if (docName != null) {
            // Uses the same folder that onActivityResult writes the PNGs into, so the path in the
            // img tag resolves to the saved picture.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // image content
            try {
                // The image is drawn 580 px wide inside a 600-wide table, which fits within the
                // 611 px minimum width that generatePdf gives each WebView.
                html = "<table width=" + "\"600\"" + " height=" + "\"700\"" + " border=" + "\"0\"" + " cellspacing=" + "\"1\"" + " cellpadding=" + "\"1\"" + " class=" + "\"t1\"" + "> <tbody> " + "<tr><td><img src=\"file://" + (new File(dir, docName)).getAbsolutePath() + "\" alt=" + "\"\"" + " style=" + "\"width:580px; height:auto;\">" + "</td></tr></tbody></table>";
                content = "<table width=" + "\"600\"" + " height=" + "\"782\"" + " border=" + "\"0\"" + " cellspacing=" + "\"1\"" + " cellpadding=" + "\"1\"" + " class=" + "\"t1\"" + "> <tbody> " + "<tr><td>" + this.studentName + " " + this.pageHeader + "  Page:" + currentPage + "</td></tr></tbody></table>";
                imgContent = html + content;
            } catch (Exception e) {
            }

        }
        html = "<!DOCTYPE html PUBLIC" + "\"-//W3C//DTD HTML 4.01//EN\"" + " \"http://www.w3.org/TR/html4/strict.dtd\">" +
                "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> " +
                "<meta http-equiv=\"Content-Style-Type\" content=\"text/css\"> " +
                "<title></title><meta name=\"Generator\" content=\"Cocoa HTML Writer\">" +
                "<meta name=\"CocoaVersion\" content=\"1038.35\"><style type=\"text/css\"> " +
                "</style> </head><body><p class=\"p1\"></p>" + imgContent +
                "<p class=\"p1\"><br></p></body></html>";

        return html;
    }

    /**
     * Builds fileName and then asks for input. In `launchedFromSynergyMail` mode the user may edit
     * the whole name. Otherwise the name is fixed and the dialog collects comments instead. Either
     * Ok button runs generatePdf. Cancel does nothing more, but fileName has already been
     * replaced.
     */
    private void promptForName(boolean email) {
        boolean sendEmail = email;

        if (this.launchedFromSynergyMail) {
            this.fileName = "File";
        } else {
            // The name typed on screen is passed through AppUtils.stripSpecialCharacters before it
            // is cut to length.
            this.fileName = AppUtils.stripSpecialCharacters(nameField.getText().toString());
        }
        // Caps the base at 10 characters before the timestamp is added. An 8-character name is
        // kept whole, and a 14-character name keeps its first 10.
        this.fileName = this.fileName.substring(0, Math.min(this.fileName.length(), 10));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // Appends a yyyyMMdd_HHmmss timestamp, so saves made in different seconds get different
        // names.
        this.fileName += dateFormat.format(Calendar.getInstance().getTime());

        if (this.launchedFromSynergyMail) {
            // Prompt for the name...
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewDocumentsAddDocs_Activity.this);

            alertDialog.setTitle("Enter file name:");

            alertDialog.setMessage(this.fileName);

            final EditText input = new EditText(ViewDocumentsAddDocs_Activity.this);
            input.setText(this.fileName);
            alertDialog.setView(input);

            alertDialog.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            String value = input.getText().toString();
                            Logger.log("FileName: " + value);
                            // The edited text replaces the name as typed, with no stripping or
                            // length limit. generatePdf adds ".pdf" to it.
                            ViewDocumentsAddDocs_Activity.this.fileName = value;
                            // sendEmail is a local copy of the parameter so the anonymous listener
                            // can capture it.
                            ViewDocumentsAddDocs_Activity.this.generatePdf(sendEmail);
                        }
                    });

            alertDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            alertDialog.show();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewDocumentsAddDocs_Activity.this);

            alertDialog.setTitle("Enter Comments:");

            alertDialog.setMessage("");

            final EditText input = new EditText(ViewDocumentsAddDocs_Activity.this);
            input.setText(this.comments);
            alertDialog.setView(input);

            alertDialog.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            String value = input.getText().toString();
                            Logger.log("Comments: " + value);
                            // The comments are stored in the field, which prefills the next
                            // comments prompt.
                            ViewDocumentsAddDocs_Activity.this.comments = value;
                            ViewDocumentsAddDocs_Activity.this.generatePdf(sendEmail);
                        }
                    });

            alertDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            alertDialog.show();
        }
    }

    private void handleBackStackChange() {
        FragmentManager fm = getFragmentManager();
        fm.getBackStackEntryCount();
        throw new NullPointerException();
    }

    /**
     * Runs on the main thread. It dismisses progressDialog first, so a dialog must have been shown
     * before a message arrives. Any of the three error markers in responseText shows an error
     * dialog and stops. Only what == 100 cancels the pending PDF task and finishes with
     * SavingResult "100".
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ViewDocumentsAddDocs_Activity.this.progressDialog.dismiss();

            if (ViewDocumentsAddDocs_Activity.this.responseText.indexOf("<Exception>The operation timed out") > -1) {
                AppUtils.showErrorDialog(ViewDocumentsAddDocs_Activity.this.responseText, ViewDocumentsAddDocs_Activity.this);
                return;
            } else if ((ViewDocumentsAddDocs_Activity.this.responseText.indexOf("<Exception>") > -1) && (ViewDocumentsAddDocs_Activity.this.responseText.indexOf("(position:START_TAG <html>") > -1)) {
                AppUtils.showErrorDialog(ViewDocumentsAddDocs_Activity.this.responseText, ViewDocumentsAddDocs_Activity.this);
                return;
            } else if (ViewDocumentsAddDocs_Activity.this.responseText.indexOf("<RT_ERROR") > -1) {
                AppUtils.showErrorDialog(ViewDocumentsAddDocs_Activity.this.responseText, ViewDocumentsAddDocs_Activity.this);
                return;
            }
            if (msg.what == 100) {
                // Needs pdfHandler, which is set only once generatePdf has run.
                ViewDocumentsAddDocs_Activity.this.pdfHandler.removeCallbacks(ViewDocumentsAddDocs_Activity.this.pdfTask);
                Intent intent = new Intent();
                intent.putExtra("SavingResult", "100");
                ViewDocumentsAddDocs_Activity.this.setResult(RESULT_OK, intent);
                ViewDocumentsAddDocs_Activity.this.finish();
            }
        }
    };

    /**
     * Needs the camera permission. Without it, the method asks for the permission with request
     * code 6 and returns, and onRequestPermissionsResult calls it again if the permission is
     * granted. It creates an empty file for the camera to write into and starts the capture with
     * request code 102.
     */
    private void launchCamera() {
        // Permission not granted, request it
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6);
            return;
        }

        Context context = getApplicationContext();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a default VmPolicy built with no detections, which replaces whatever VM policy
        // was active before.
        StrictMode.setVmPolicy(builder.build());

        // With pictures img0 and img1 in the list, this gives "img2_temp.png". onActivityResult
        // rebuilds the same name to find the file the camera wrote.
        final String picName = nextPictureName();
        File dir = null;
        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File pictureFile = new File(dir, picName);
        try {
            // createNewFile returns false without throwing when the file already exists, so an
            // existing file with this name is reused as the camera's target.
            pictureFile.createNewFile();
        } catch (IOException e) {
            Toast.makeText(ViewDocumentsAddDocs_Activity.this, "Unable to create picture file.", Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri = null;

        // The authority is the package name plus ".provider", and the same string is used when
        // sharing the PDF. The write grant flag below lets the camera app write through this URI.
        uri = FileProvider.getUriForFile(ViewDocumentsAddDocs_Activity.this, getApplicationContext().getPackageName() + ".provider", pictureFile);

        Intent caIntent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        caIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        caIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(caIntent, 102);
    }

    /**
     * Starts at the list size and moves up while any item already holds that name, rescanning the
     * list after each bump. With img0 and img2 in the list, it tries index 2, finds it taken, and
     * returns "img3_temp.png". It checks only the list, not files on disk.
     */
    private String nextPictureName() {
        int index = this.pictures.size();
        boolean taken = true;
        while (taken) {
            taken = false;
            for (Object item : this.pictures) {
                if (("img" + index + "_temp.png").equals(((DocumentItem) item).fileName)) {
                    taken = true;
                    index++;
                    break;
                }
            }
        }
        return "img" + index + "_temp.png";
    }

    /**
     * Below Android Q, the gallery opens only after WRITE_EXTERNAL_STORAGE is granted. On Q and
     * above it opens with no permission check. Both paths use request code 103.
     */
    private void pickImage() {
        // Permission not granted, request it
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 8 reopens the gallery once the permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8);
                return;
            }

            Intent pickImage = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickImage, 103);
            return;
        }

        Intent pickImage = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickImage, 103);
    }

    /**
     * index is a position in `pictures` as shown in the list. After the user confirms, the item is
     * removed and a new adapter is set so the list shows the new order. The PNG file stays on
     * disk.
     */
    public void removePicture(final int index) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewDocumentsAddDocs_Activity.this);
        alertDialog.setTitle("ParentVUE");
        alertDialog.setMessage("Are you sure you want to remove picture?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                try {
                    ViewDocumentsAddDocs_Activity.this.pictures.remove(index);

                    // A new adapter over the same list is set instead of notifying the old one.
                    // The context menu is registered again for the list.
                    ViewDocumentsAdapter arrayAdapter = new ViewDocumentsAdapter(ViewDocumentsAddDocs_Activity.this, ViewDocumentsAddDocs_Activity.this.pictures);
                    ViewDocumentsAddDocs_Activity.this.pictureList.setAdapter(arrayAdapter);
                    ViewDocumentsAddDocs_Activity.this.registerForContextMenu(ViewDocumentsAddDocs_Activity.this.pictureList);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.create().show();
    }

    /**
     * Adds one WebView per picture to the pdfLayout container and loads each with its page HTML.
     * It shows a progress dialog that cannot be cancelled, then posts a task five seconds later
     * that draws the pages and writes the PDF. Loading in a WebView is asynchronous, so the delay
     * gives the pages time to load before they are drawn. A new PdfDocument is created on every
     * call because the task closes it.
     */
    void generatePdf(boolean email) {
        final ArrayList<WebView> pageViews = new ArrayList<WebView>(this.pictures.size());
        RelativeLayout content = (RelativeLayout) findViewById(ResourceIds.pdfLayout);
        // Letter size, colour, 72 dpi and no margins. renderPages sets each page's own size in its
        // PageInfo.
        final PrintAttributes attributes = new PrintAttributes.Builder()
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(PrintAttributes.MediaSize.NA_LETTER)
                .setResolution(new PrintAttributes.Resolution("key1", "print", 72, 72))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        final PdfDocument pdfDocument = new PrintedPdfDocument(this, attributes);

        for (int i = 0; i < this.pictures.size(); i++) {
            WebView myWebView = new WebView(this);
            // View ids run from 0 to n-1 in page order.
            myWebView.setId(i);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            // The minimum size 611 by 792 matches the 611 px width that onActivityResult scales
            // each picture to.
            myWebView.setMinimumWidth(611);
            myWebView.setMinimumHeight(792);
            myWebView.setLayoutParams(params);
            content.addView(myWebView);
            pageViews.add(myWebView);
        }

        try {
            int imageIndex = 0;
            for (int i = 0; i < this.pictures.size(); i++) {
                WebView webView = pageViews.get(i);
                DocumentItem doc = (DocumentItem) this.pictures.get(i);
                // A 1-based page number, so the first picture's footer reads "Page:1".
                imageIndex++;

                String html = buildPageHtml(doc, imageIndex);

                webView.clearCache(true);
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                ;
                // The base URL is the picture folder, and the img tag also carries the file's
                // absolute path.
                webView.loadDataWithBaseURL((dir.getAbsolutePath()), html, "text/html", "charset=UTF-8", null);

                WebSettings webSettings = webView.getSettings();
                webSettings.setBuiltInZoomControls(false);
                webSettings.setUseWideViewPort(true);
                webSettings.setJavaScriptEnabled(true);

                webSettings.setSupportMultipleWindows(true);

                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setAllowFileAccess(true);
            }
        } catch (Exception e) {
        }

        // Closes any earlier dialog before the new one is created, so only one progress dialog is
        // referenced.
        AppUtils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(ViewDocumentsAddDocs_Activity.this, "Generating PDF..",
                "", true, false);
        progressDialog.show();

        final boolean sendEmail = email;

        // Captured at call time. If the field changes before the task runs, the file name is not
        // affected.
        final String fileName = this.fileName + ".pdf";

        this.pdfHandler = new Handler();

        this.pdfTask = new Runnable() {
            @Override
            public void run() {
                // Draws all pages before anything is written. If drawing fails, the
                // RuntimeException from renderPages stops the task before the file is opened.
                ViewDocumentsAddDocs_Activity.this.renderPages(pageViews, pdfDocument);

                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String myFileName = fileName;
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                boolean written = false;
                try {
                    File file = new File(dir, myFileName);
                    FileOutputStream fOut = new FileOutputStream(file);
                    // The stream is closed before the document. A failed write stops the flow
                    // below.
                    try {
                        pdfDocument.writeTo(fOut);
                    } finally {
                        fOut.close();
                    }
                    written = true;
                } catch (Exception e) {
                } finally {
                    // The document is closed in every case. A later save goes through generatePdf
                    // again, which creates a fresh document.
                    pdfDocument.close();
                }
                if (!written) {
                    ViewDocumentsAddDocs_Activity.this.progressDialog.dismiss();
                    Toast.makeText(ViewDocumentsAddDocs_Activity.this, "Unable to save PDF.", Toast.LENGTH_LONG).show();
                    return;
                }

                // Returns the PDF name to the caller in the launching intent under "FileName" with
                // RESULT_OK. The progress dialog is left open here, and onDestroy dismisses it.
                if (ViewDocumentsAddDocs_Activity.this.launchedFromSynergyMail) {
                    ViewDocumentsAddDocs_Activity.this.pdfHandler.removeCallbacks(ViewDocumentsAddDocs_Activity.this.pdfTask);
                    Bundle bundle = new Bundle();
                    bundle.putString("FileName", myFileName);
                    Intent myIntent = ViewDocumentsAddDocs_Activity.this.getIntent();
                    myIntent.putExtras(bundle);
                    ViewDocumentsAddDocs_Activity.this.setResult(RESULT_OK, myIntent);
                    ViewDocumentsAddDocs_Activity.this.finish();
                } else if (sendEmail) {

                    Intent i = new Intent(Intent.ACTION_SEND);
                    File shareFile = new File(dir, myFileName);
                    Uri shareUri = null;

                    // From API 24 on, the file is shared through the FileProvider authority. Older
                    // versions use a plain file URI.
                    if (Build.VERSION.SDK_INT >= 24) {
                        shareUri = FileProvider.getUriForFile(ViewDocumentsAddDocs_Activity.this.getApplicationContext(),
                                ViewDocumentsAddDocs_Activity.this.getPackageName() + ".provider", shareFile);
                    } else {
                        shareUri = Uri.fromFile(shareFile);
                    }

                    i.putExtra(Intent.EXTRA_SUBJECT, "Attached Document");
                    i.setType("application/pdf");
                    i.putExtra(Intent.EXTRA_STREAM, shareUri);
                    // Opens a chooser for any app that accepts application/pdf. This activity
                    // stays open afterwards.
                    startActivity(Intent.createChooser(i, "Send email using: "));

                    ViewDocumentsAddDocs_Activity.this.progressDialog.dismiss();
                } else {
                    // A plain save only closes the dialog. The PDF stays in the Downloads
                    // subfolder.
                    ViewDocumentsAddDocs_Activity.this.progressDialog.dismiss();
                }
            }
        };

        // Posted to a Handler created on the main thread, so the task runs on the UI thread, where
        // WebViews may be drawn.
        this.pdfHandler.postDelayed(pdfTask, 5000);
    }

    /**
     * For each WebView in order, starts a 792 by 1024 page, lays the view out at its current size,
     * draws it onto the page canvas, finishes the page, and hides the view. Page order follows
     * list order. The list is emptied once all pages are drawn, and any failure is rethrown as a
     * RuntimeException.
     */
    public void renderPages(final ArrayList pageViews, final PdfDocument pdfDocument) {
        try {
            for (int i = 0; i < pageViews.size(); i++) {
                WebView content = (WebView) pageViews.get(i);
                // The view is made visible before drawing and set to GONE afterwards, so each
                // WebView appears only while its own page is drawn.
                content.setVisibility(View.VISIBLE);

                Logger.log("content size: " + content.getWidth() + " / " + content.getHeight());

                // Every page uses the same size, and the page number passed to the builder is
                // always 1.
                PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(792, 1024, 1).create();
                PdfDocument.Page page = pdfDocument.startPage(newPage);

                content.layout(0, 0, content.getWidth(), content.getHeight());

                Logger.log("content size: " + content.getWidth() + " / " + content.getHeight());
                content.draw(page.getCanvas());

                pdfDocument.finishPage(page);
                content.setVisibility(View.GONE);
            }
            pageViews.clear();
        } catch (Exception ex) {
            throw new RuntimeException("Error generating file", ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with request code 100 is accepted and ignored. Camera (102) and gallery (103)
        // results add a picture only when a bitmap is decoded and its PNG is written. The button
        // visibility below is updated after every result, including cancelled ones.
        if (resultCode == RESULT_OK && requestCode == 100) {

        } else if (requestCode == 102 || requestCode == 103) {
            if (resultCode == RESULT_OK) {

                Bitmap bitmap = null;
                Context context = getApplicationContext();
                DocumentItem doc = new DocumentItem();

                // The name comes from nextPictureName, as in launchCamera. The camera
                // result is found only if the list has not changed between launching the camera
                // and this result. A name still used by a kept picture is skipped.
                final String picName = nextPictureName();

                doc.fileName = picName;
                doc.name = picName;

                if (requestCode == 103 && resultCode == RESULT_OK && data != null) {

                    if (Build.VERSION.SDK_INT < 29) {

                        // Below API 29, the picked image is read from the file path in the media
                        // DATA column.
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().
                                query(selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        bitmap = BitmapFactory.decodeFile(picturePath);

                    } else {
                        imageUri = data.getData();
                        if (Build.VERSION.SDK_INT >= 29) {
                            // On API 29 and above, the image is decoded straight from the content
                            // URI. A decode failure leaves bitmap null, so nothing is added.
                            ImageDecoder.Source source = ImageDecoder.createSource(this.getContentResolver(), imageUri);
                            try {
                                bitmap = ImageDecoder.decodeBitmap(source);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    if (picName.length() > 0) {
                        File dir = null;
                        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        ;

                        File pictureFile = new File(dir, picName);
                        String path = pictureFile.getAbsolutePath();

                        // If the camera did not write the expected file, bitmap stays null and the
                        // list is unchanged.
                        if (pictureFile.exists()) {
                            bitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
                        }
                    }
                }

                if (bitmap != null) {
                    // Scales to 611 px wide and keeps the aspect ratio, cutting the height down to
                    // a whole number. A 3000 by 4000 photo gives 4000 / 3000 * 611 = 814.67, so
                    // 814.
                    int nh = (int) ((double) bitmap.getHeight() / bitmap.getWidth() * 611.0);
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 611, nh, true);
                    String tempDocumentName = doc.fileName;

                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    ;

                    try {
                        File file = new File(dir, tempDocumentName);
                        FileOutputStream fOut = new FileOutputStream(file);
                        // For PNG output the quality value 90 has no effect, because PNG is
                        // lossless.
                        scaled.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                        fOut.flush();
                        fOut.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Unable to save picture.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The item is added only after its PNG is saved, so every list entry has a
                    // file that buildPageHtml can point to.
                    this.pictures.add(doc);
                    ViewDocumentsAdapter arrayAdapter = new ViewDocumentsAdapter(this, this.pictures);
                    this.pictureList.setAdapter(arrayAdapter);
                    this.registerForContextMenu(this.pictureList);
                }
            }
        }
        // With no pictures, every action is hidden. With pictures, normal mode shows Upload,
        // attach and email. `launchedFromSynergyMail` mode labels the action Attach and hides
        // attach and email.
        if (this.pictures.size() == 0) {
            this.saveButton.setVisibility(View.INVISIBLE);
            this.actionLabel.setVisibility(View.INVISIBLE);
            this.attachButton.setVisibility(View.INVISIBLE);
            this.emailButton.setVisibility(View.INVISIBLE);
        } else {
            this.saveButton.setVisibility(View.VISIBLE);
            this.actionLabel.setVisibility(View.VISIBLE);
            if (!this.launchedFromSynergyMail) {
                this.attachButton.setVisibility(View.VISIBLE);
                this.emailButton.setVisibility(View.VISIBLE);
                this.actionLabel.setText("Upload");
            } else {
                this.attachButton.setVisibility(View.INVISIBLE);
                this.emailButton.setVisibility(View.INVISIBLE);
                this.actionLabel.setText("Attach");
            }
        }
        // Checked last, so the sharing restriction overrides the visibility chosen above.
        if (AppUtils.isSharingRestricted()) {
            this.attachButton.setVisibility(View.INVISIBLE);
            this.emailButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and finish is then called again.
        super.onBackPressed();
        ViewDocumentsAddDocs_Activity.this.finish();
    }

    /**
     * The launching intent must carry extras, because getExtras returns null without them and the
     * getString calls below would then throw. The action controls start hidden until the first
     * picture is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.activity_documents_add_docs);

        this.titleView = findViewById(ResourceIds.titleView);
        this.saveButton = findViewById(ResourceIds.saveButton);
        this.actionLabel = findViewById(ResourceIds.actionLabel);
        this.pictureList = findViewById(ResourceIds.pictureList);
        this.cameraButton = findViewById(ResourceIds.cameraButton);
        this.galleryButton = findViewById(ResourceIds.galleryButton);
        this.attachButton = findViewById(ResourceIds.attachButton);
        this.emailButton = findViewById(ResourceIds.emailButton);
        this.nameField = findViewById(ResourceIds.nameField);
        this.secondaryButton = findViewById(ResourceIds.secondaryButton);
        this.infoLabel = findViewById(ResourceIds.infoLabel);
        this.cancelButton = findViewById(ResourceIds.cancelButton);

        this.extras = getIntent().getExtras();
        this.username = this.extras.getString("username");
        this.password = this.extras.getString("password");
        this.urlString = this.extras.getString("urlstring");
        this.studentGuid = this.extras.getString("studentgu");
        this.studentName = this.extras.getString("studentname");
        this.extras = getIntent().getExtras();
        // getBoolean returns false when the extra is absent, so a caller that sets nothing gets
        // normal mode.
        this.launchedFromSynergyMail = extras.getBoolean("launchedFromSynergyMail");

        this.titleView.setText("");

        this.pageHeader = "";

        this.documents = AppUtils.getDocuments();

        this.actionLabel.setVisibility(View.INVISIBLE);
        this.saveButton.setVisibility(View.INVISIBLE);
        this.attachButton.setVisibility(View.INVISIBLE);
        this.emailButton.setVisibility(View.INVISIBLE);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchCamera();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickImage();
            }
        });

        // In `launchedFromSynergyMail` mode the confirmation is skipped and the name prompt opens
        // at once.
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ViewDocumentsAddDocs_Activity.this.launchedFromSynergyMail) {
                    ViewDocumentsAddDocs_Activity.this.promptForName(false);
                } else {
                    showConfirmDialog(false);
                }
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showConfirmDialog(true);
            }
        });

        // Upload saves the pages as Save does.
        attachButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveButton.performClick();
            }
        });

        // In `launchedFromSynergyMail` mode the name comes from the prompt dialog, so the
        // on-screen name field and its related controls are hidden.
        if (this.launchedFromSynergyMail) {
            this.secondaryButton.setVisibility(View.INVISIBLE);
            this.infoLabel.setVisibility(View.INVISIBLE);
            this.nameField.setVisibility(View.INVISIBLE);
            emailButton.setVisibility(View.INVISIBLE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewDocumentsAddDocs_Activity.this.finish();
            }
        });

        // The same check runs again in onActivityResult after visibility is recalculated.
        if (AppUtils.isSharingRestricted()) {
            this.attachButton.setVisibility(View.INVISIBLE);
            this.emailButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes backStackListener and dismisses any open progress dialog, so the finishing
        // activity leaves no dialog window attached.
        FragmentManager fm = getFragmentManager();
        fm.removeOnBackStackChangedListener(backStackListener);
        AppUtils.dismissProgressDialog(progressDialog);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home/up item behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code 6 retries launchCamera and 8 retries pickImage when the first grant result is
     * PERMISSION_GRANTED. Code 7 also calls launchCamera. A denial shows a long toast, and an
     * empty result array counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 6: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    Toast.makeText(ViewDocumentsAddDocs_Activity.this,
                            "Camera Permission: In order to use this feature, please enable storage option in Android App permission."
                            , Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 7: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    Toast.makeText(ViewDocumentsAddDocs_Activity.this,
                            "Storage Permission: In order to use this feature, please enable storage option in Android App permission.", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 8: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else {
                    Toast.makeText(ViewDocumentsAddDocs_Activity.this,
                            "Storage Permission: In order to use this feature, please enable storage option in Android App permission.", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
