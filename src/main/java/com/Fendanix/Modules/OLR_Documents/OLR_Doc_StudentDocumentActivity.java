/*
 * Shows one person's documents, grouped into sections, in an expandable list, and lets the user
 * download, delete or add a document through web service calls. Each call runs on a worker thread
 * that stores the raw reply in a shared field (responseText or initialResponse) and then sends an
 * empty message to a Handler, which reads that field back on the main thread. Download replies
 * open the file in another app. Delete and upload replies both lead to refreshData, which fetches
 * the initial data again, re-selects the person and rebinds the list. onCreate must run first: it
 * loads selectedPerson and documentsHandler from AppUtils and reads the credentials and URL from
 * the launching intent, which every later call uses.
 */
package com.Fendanix.Modules.OLR_Documents;

import R.DocumentExpandableAdapter;
import R.DocumentPickerDialog;
import R.DocumentsXmlHandler;
import R.OlrDocument;
import R.Person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import app.logging.Logger;

import documents.DocumentDownloadHandler;

import resources.LayoutIds;
import resources.ResourceIds;

import java.io.File;

public class OLR_Doc_StudentDocumentActivity extends Activity {
    WsConnection connection;
    ExpandableListView documentList;
    Bundle extras;
    /**
     * Read from the launching intent's extras in onCreate and passed unchanged to every web
     * service call.
     */
    String urlString, username, password;
    TextView titleView;
    Dialog pickerDialog;
    Button closeButton;
    /**
     * Written by the refresh worker thread and read by showInitialDataResult only after
     * refreshHandler receives its message.
     */
    String initialResponse;
    /**
     * Holds the latest download, delete or upload reply; each worker assigns it before posting to
     * downloadHandler, which parses it.
     */
    String responseText;
    String progressTitle;
    ProgressDialog progressDialog;
    Person selectedPerson;
    DocumentsXmlHandler documentsHandler;
    OlrDocument selectedDocument;
    DocumentExpandableAdapter adapter;
    XmlResponseParser parser = new XmlResponseParser();
    /**
     * Sent with the upload in onActivityResult; onFilePicked sets it, and onDocumentClicked clears
     * it when no lookup types exist.
     */
    String pickedPath = "";
    /**
     * These codes travel as msg.what to downloadHandler: download opens a file, while upload and
     * delete both trigger a refresh.
     */
    final int uploadMessage = 100;
    final int downloadMessage = 102;
    final int deleteMessage = 103;
    /**
     * Default language sent with the refresh request; a non-empty stored SELECTED_LANGUAGE_CODE
     * replaces it.
     */
    String languageCode = "00";

    /**
     * Builds the picker from the selected document's lookup types and current type, so
     * selectedDocument must be set first. The dialog fills 80% of the screen in each dimension.
     */
    protected void showPickerDialog() {
        pickerDialog = new DocumentPickerDialog(this, this, selectedDocument.docTypeLookups, selectedDocument.docType);
        pickerDialog.setContentView(LayoutIds.lookupDialog);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;

        // For example, a 1080x1920 display gives 1080 - 216 = 864 wide and 1920 - 384 = 1536 high.
        pickerDialog.getWindow().setLayout((int) (width - width * .20), (int) (height - height * .20));
        pickerDialog.show();

        // This local button only dismisses the picker; the closeButton field belongs to the
        // activity layout and finishes the activity.
        Button closeButton = pickerDialog.findViewById(ResourceIds.cancelButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
            }
        });
    }

    /**
     * Writes into the extras bundle kept from onCreate, so the add screen also receives username,
     * password and urlstring along with these keys. Request code 108 is the one onActivityResult
     * waits for.
     */
    void launchAddDocument() {
        Intent myIntent = new Intent(this, ViewDocumentsAddDocs_Activity.class);

        extras.putString("Measure", "File");
        extras.putString("ChildName", "");
        extras.putString("OrgzName", "");
        extras.putBoolean("launchedFromSynergyMail", true);
        extras.putString("studentgu", selectedPerson.personGu);
        extras.putString("studentname", selectedPerson.name);
        myIntent.putExtras(extras);
        startActivityForResult(myIntent, 108);
    }

    /**
     * Removed again in onDestroy.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener =
            new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    handleBackStackChanged();
                }
            };

    private void handleBackStackChanged() {
        getFragmentManager().getBackStackEntryCount();
        throw null;
    }

    /**
     * Created with the no-argument constructor, so it is bound to the thread that built the
     * activity, which is the main thread. Messages therefore touch views safely after a worker
     * thread has filled responseText.
     */
    Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The dialog is dismissed before any checks so that it closes on errors too.
            if (progressDialog != null)
                progressDialog.dismiss();

            // Three error markers are checked in order; the first match shows the raw reply and
            // stops before msg.what is looked at.
            if (responseText.indexOf("<Exception>The operation timed out") > -1) {
                AppUtils.showErrorDialog(responseText, OLR_Doc_StudentDocumentActivity.this);
                return;
            }

            if (responseText.indexOf("<Exception>") > -1 && responseText.indexOf("(position:START_TAG <html>") > -1) {
                AppUtils.showErrorDialog(responseText, OLR_Doc_StudentDocumentActivity.this);
                return;
            }

            if (responseText.indexOf("<RT_ERROR") > -1) {
                AppUtils.showErrorDialog(responseText, OLR_Doc_StudentDocumentActivity.this);
                return;
            }

            if (msg.what == downloadMessage) {
                // An empty filePath on a parsed document opens nothing and shows no message.
                DocumentDownloadHandler result = parser.parseWithContext(OLR_Doc_StudentDocumentActivity.this, responseText);

                if (result != null && result.document != null) {
                    if (result.document.filePath.length() > 0) {
                        // Installs a VM policy built with no options, which replaces any active
                        // one so no VM-wide StrictMode detections stay on from here.
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        File file = new File(result.document.filePath);

                        String type = MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
                        if (type == null)
                            type = "*/*";

                        Uri myUri;
                        // From API 24 a content URI is used, which needs a FileProvider with the
                        // authority package name plus ".provider" that covers this file's
                        // directory. Older versions pass a plain file URI.
                        if (Build.VERSION.SDK_INT >= 24) {
                            myUri = FileProvider.getUriForFile(getApplicationContext(),
                                    getPackageName() + ".provider", file);
                        } else {
                            myUri = Uri.fromFile(file);
                        }

                        Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);
                        myIntent.setDataAndType(myUri, type);
                        // Lets the receiving app read the content URI it is handed.
                        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            // If no installed app can handle the type, the exception is caught, a
                            // toast is shown and this activity finishes.
                            startActivity(myIntent);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "No app found to open this file.", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                } else {
                    // Reached when parsing returns null or a result without a document.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(OLR_Doc_StudentDocumentActivity.this);
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage("Transcript is not available");
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    alertDialog.create().show();
                }
            } else if (msg.what == deleteMessage) {
                // Delete and upload both reload the initial data so the list shows the server's
                // current documents.
                refreshData();
            } else if (msg.what == uploadMessage) {
                refreshData();
            }
        }
    };

    /**
     * Any message, whatever its code, shows the refresh result and then closes the dialog opened
     * by refreshData.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showInitialDataResult();
            progressDialog.dismiss();
        }
    };

    /**
     * Checks the branches in order: a reply containing "OLRInitialData" is parsed first, even if
     * it also holds an error marker. The error branches show a dialog and leave the current list
     * as it was.
     */
    void showInitialDataResult() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Error");

        if (initialResponse.contains("OLRInitialData")) {
            DocumentsXmlHandler result = parser.parseInitialData(initialResponse, this);

            // A non-empty parser error is shown as is, and no data is applied.
            if (result.errorMessage.length() > 0) {
                alertDialog.setMessage(result.errorMessage);
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                alertDialog.create().show();
            } else if (result.students.size() == 0 && result.families.size() == 0) {
                // With neither students nor families there is nothing to bind.
                alertDialog.setMessage("No active OLR registration found.");
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertDialog.create().show();
            } else {
                AppUtils.setDocumentsXmlHandler(result);

                // A personId other than -1 is looked up among the refreshed students by id; if
                // none matches, selectedPerson keeps its previous object.
                if (selectedPerson.personId != -1) {
                    for (Person p : result.students) {
                        if (p.personId == selectedPerson.personId) {
                            selectedPerson = p;
                            AppUtils.setPerson(p);
                            break;
                        }
                    }
                } else {
                    // A personId of -1 takes the first family entry instead.
                    selectedPerson = result.families.get(0);
                    AppUtils.setPerson(selectedPerson);
                }

                bindDocumentList();
            }
        } else if (initialResponse.indexOf("<RT_ERROR") > -1) {
            // Skip past ERROR_MESSAGE=" to the start of the message text
            String tempResult = initialResponse.substring(initialResponse.indexOf("ERROR_MESSAGE=") + 15);
            // "ERROR_MESSAGE=" is 14 characters, so +15 also skips the opening quote, and the cut
            // at the next quote leaves only the message. For example ERROR_MESSAGE="Bad login"
            // gives Bad login.
            tempResult = tempResult.substring(0, tempResult.indexOf("\""));
            alertDialog.setMessage(tempResult);

            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            alertDialog.create().show();
        } else if (initialResponse.indexOf("<Exception>The operation timed out") > -1) {
            alertDialog.setMessage("Error while loading data. Please contact your school district support department.");
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            alertDialog.create().show();
        } else if (initialResponse.indexOf("<Exception>") > -1 && initialResponse.indexOf("(position:START_TAG <html>") > -1) {
            alertDialog.setMessage("Error while loading data. Please contact your school district support department.");
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            alertDialog.create().show();
        } else {
            // The catch-all case appends the raw reply so an unknown format can still be read.
            alertDialog.setMessage("Error while loading data. Please contact your school district support department.\n" + initialResponse);
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            alertDialog.create().show();
        }
    }

    /**
     * Opens an indeterminate progress dialog that cannot be cancelled; refreshHandler dismisses
     * it. The outer thread only starts an inner one, and the inner thread does the request.
     */
    public void refreshData() {
        progressDialog = ProgressDialog.show(OLR_Doc_StudentDocumentActivity.this, "Refreshing... Please Wait", "", true, false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread innerThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String params = "<Parms><LanguageCode>" + languageCode + "</LanguageCode></Parms>";
                        SharedPreferences prefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
                        String selectedLanugageCode = prefs.getString("SELECTED_LANGUAGE_CODE", "");
                        if (selectedLanugageCode.length() > 0) {
                            // For example, a stored code "es" sends
                            // <Parms><LanguageCode>es</LanguageCode></Parms> instead of code "00".
                            params = "<Parms><LanguageCode>" + selectedLanugageCode + "</LanguageCode></Parms>";
                        }
                        initialResponse = connection.callWebService(username, password, urlString, params, "true", "GetOLRInitialData");
                        // refreshHandler ignores the code 104; only the arrival of the message
                        // matters.
                        refreshHandler.sendEmptyMessage(104);
                    }
                });
                innerThread.start();
            }
        });
        thread.start();
    }

    /**
     * The adapter is rebuilt from selectedPerson.sections on every call, so it must be called
     * again after selectedPerson is replaced.
     */
    void bindDocumentList() {
        if (adapter != null)
            adapter.notifyDataSetChanged();

        adapter = new DocumentExpandableAdapter(this, selectedPerson.sections);
        documentList.setAdapter(adapter);
        registerForContextMenu(documentList);
        documentList.setAdapter(adapter);

        // Expands every section so that all documents are visible without tapping a group.
        for (int i = 0; i < adapter.getGroupCount(); i++)
            documentList.expandGroup(i);
    }

    /**
     * A document with a file name offers Download, Delete or Cancel; one without a file goes to
     * adding a file, through the picker when lookup types exist.
     */
    public void onDocumentClicked(OlrDocument doc) {
        selectedDocument = doc;
        if (selectedDocument.fileName != null && selectedDocument.fileName.length() > 0) {

            new AlertDialog.Builder(this)
                    .setTitle("Download or Delete Document")
                    .setMessage("Please select Download or Delete Document ?")
                    .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // An empty documentId makes the button do nothing beyond closing
                                // the dialog.
                                if (selectedDocument.documentId.length() > 0) {
                                    final String u = username;
                                    final String p = password;
                                    final String url = urlString;
                                    // For example, documentId 12 gives
                                    // <Parms><DocumentID>12</DocumentID><PxpOenPrgGU>…</PxpOenPrgGU></Parms>,
                                    // with the program GU taken from documentsHandler.
                                    final String params = "<Parms><DocumentID>" + selectedDocument.documentId
                                            + "</DocumentID><PxpOenPrgGU>" + documentsHandler.programGu + "</PxpOenPrgGU></Parms>";
                                    Logger.log(params);
                                    progressDialog = ProgressDialog.show(OLR_Doc_StudentDocumentActivity.this, progressTitle, "", true, false);
                                    progressDialog.show();

                                    // The credentials are copied to finals for the worker, which
                                    // stores the reply in responseText and then posts
                                    // downloadMessage.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            responseText = connection.callWebService(u, p, url, params, "true", "GetOLRDocumentData");
                                            downloadHandler.sendEmptyMessage(downloadMessage);
                                        }
                                    }).start();
                                }
                            } catch (final Exception ignored) {
                            }
                        }
                    })
                    .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                if (selectedDocument.documentId.length() > 0) {
                                    final String u = username;
                                    final String p = password;
                                    final String url = urlString;
                                    // Same service and parameters as download plus
                                    // <Delete>true</Delete>. The reply is posted as deleteMessage,
                                    // so the handler refreshes instead of opening a file.
                                    final String params = "<Parms><DocumentID>" + selectedDocument.documentId
                                            + "</DocumentID><PxpOenPrgGU>" + documentsHandler.programGu + "</PxpOenPrgGU><Delete>true</Delete></Parms>";

                                    progressDialog = ProgressDialog.show(OLR_Doc_StudentDocumentActivity.this, progressTitle, "", true, false);
                                    progressDialog.show();

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            responseText = connection.callWebService(u, p, url, params, "true",
                                                    "GetOLRDocumentData");
                                            downloadHandler.sendEmptyMessage(deleteMessage);
                                        }
                                    }).start();
                                }
                            } catch (final Exception ignored) {
                            }
                        }
                    })
                    .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                        // Cancel has no action; the dialog simply closes.
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .show();

        } else {
            if (selectedDocument.docTypeLookups.size() > 0) {
                showPickerDialog();
            } else {
                // Cleared so that an upload without a picker does not reuse a path from an earlier
                // pick.
                pickedPath = "";
                launchAddDocument();
            }
        }
    }

    public void onFilePicked(String path, int index) {
        // Kept for the upload in onActivityResult. When the picker was skipped, pickedPath is
        // empty.
        pickedPath = path;
        // selectedDocument stays as set in onDocumentClicked and is the document the later upload
        // targets.
        launchAddDocument();
    }

    /**
     * Group and child positions index the same sections list the adapter was built from, so they
     * line up as long as the list is rebound whenever selectedPerson changes.
     */
    public OlrDocument getDocument(int group, int child) {
        return selectedPerson.sections.get(group).documents.get(child);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the add screen started with code 108 uploads anything.
        if (requestCode == 108 && resultCode == RESULT_OK) {
            final String fileName = data.getExtras().getString("FileName");
            try {
                progressDialog = ProgressDialog.show(OLR_Doc_StudentDocumentActivity.this, progressTitle, "", true, false);
                progressDialog.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The returned file name is looked up in a fixed subfolder of the public
                        // Downloads directory, which is created if it does not exist.
                        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");

                        if (!file.exists())
                            file.mkdirs();

                        File target = new File(file, fileName);
                        String base64 = AppUtils.readFileAsBase64(target.getAbsolutePath());

                        // Uploads the file as base64 with pickedPath and the clicked document's
                        // id; the reply goes through uploadMessage, which leads to a refresh.
                        responseText = connection.uploadOLRDocumentData(username, password, urlString, documentsHandler.programGu,
                                fileName, pickedPath, selectedDocument.documentId, base64);

                        downloadHandler.sendEmptyMessage(uploadMessage);
                    }
                }).start();

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns RESULT_OK with SavingResult "100" to the caller. The close button finishes without
     * setting this result.
     */
    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();
        intent.putExtra("SavingResult", "100");
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    /**
     * selectedPerson and documentsHandler come from AppUtils before bindDocumentList runs. The
     * extras must include username, password and urlstring for later web calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.olr_student_documents);
        connection = new WsConnection(this);

        TextView nameText = findViewById(ResourceIds.student_name_text);
        closeButton = findViewById(ResourceIds.close_button);
        selectedPerson = AppUtils.getPerson();
        documentsHandler = AppUtils.getDocumentsXmlHandler();
        nameText.setText(selectedPerson.name);
        documentList = findViewById(ResourceIds.document_list);
        bindDocumentList();

        documentList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                onDocumentClicked(getDocument(groupPosition, childPosition));
                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });

        titleView = findViewById(ResourceIds.title_text);
        extras = getIntent().getExtras();
        username = extras.getString("username");
        password = extras.getString("password");
        urlString = extras.getString("urlstring");

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Dismisses a progress dialog that may still be showing if the activity is destroyed while a
     * request is running.
     */
    @Override
    protected void onDestroy() {
        this.getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        AppUtils.dismissProgressDialog(progressDialog);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button follows the same path as Back, so it also returns the SavingResult extra.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
