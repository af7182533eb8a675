/*
 * Builds a recipient-addressing request for one staff entry, and opens or copies an email address
 * depending on a mail type. loadRecipients runs the blocking web call on a new thread. It stores
 * the raw reply in the shared RecipientRequest and then posts recipientsMessageWhat to the
 * caller's Handler, so the reply should be read only after that message arrives. Each launchEmail
 * overload fills in one more default, and all of them end in launchEmailFull.
 */
package com.Fendanix.Modules.SynergyMail;

import mail.MailRecipient;

import mail.MailType;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;

import com.JallaVex.Ws.WsConnection;

public abstract class SynergyMailUtils
{
    /**
     * Message code posted when a recipient lookup finishes, so the receiving handler can tell this
     * reply apart from its other messages.
     */
    public static int recipientsMessageWhat = 100001;

    public static class RecipientRequest
    {
        // Input
        public final Object staff;
        public final String username;
        public final String password;
        public final String urlString;

        // Output
        public String response = "";

        /**
         * mailRecipient must be a MailRecipient, because loadRecipients casts staff to that type
         * and would throw ClassCastException otherwise; response stays "" until the worker thread
         * overwrites it.
         */
        public RecipientRequest(String username, String password, String urlString, Object mailRecipient)
        {
            this.username = username;
            this.password = password;
            this.urlString = urlString;
            this.staff = mailRecipient;
        }
    }

    public static void loadRecipients(WsConnection connection, RecipientRequest request, int childIntId, Handler handler)
    {
        // Staff fields have XML markup characters escaped before being placed in the XML.
        final String xml =
                "<Parms>" +
                    "<ChildIntID>" + childIntId + "</ChildIntID>" +
                    "<StaffGU>" + xmlEscape(((MailRecipient)request.staff).personGu) + "</StaffGU>" +
                    "<StaffName>" + xmlEscape(((MailRecipient)request.staff).details1) + "</StaffName>" +
                    "<StaffType>" + xmlEscape(((MailRecipient)request.staff).recipientList) + "</StaffType>" +
                "</Parms>";

        // response is assigned before the message is sent, so a handler reading it on receipt sees
        // the finished reply.
        new Thread(new Runnable()
        {
            public void run()
            {
                request.response = connection.callWebService(request.username, request.password, request.urlString, xml, "true", "SynergyMailGetRecipientAddressing");
                handler.sendEmptyMessage(recipientsMessageWhat);
            }
        }).start();
    }

    private static String xmlEscape(Object value)
    {
        // String.valueOf turns null into "null". The & is replaced first so the & of the entities
        // added afterwards is not escaped again: "A<B&C" becomes "A&lt;B&amp;C".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static boolean launchEmail(Context context, MailType type, String email)
    {
        return launchEmailWithSubject(context, type, email, "");
    }

    public static boolean launchEmailWithSubject(Context context, MailType type, String email, String subject)
    {
        return launchEmailWithBody(context, type, email, subject, "");
    }

    public static boolean launchEmailWithBody(Context context, MailType type, String email, String subject, String body)
    {
        return launchEmailFull(context, type, email, subject, body, new String[]{}, new String[]{});
    }

    /**
     * Returns true for None, MailTo and Copy, even when MailTo does nothing because email is
     * empty, and false for any other type. For MailTo, email must be non-null, and so must subject
     * and body when email is not empty.
     */
    public static boolean launchEmailFull(Context context, MailType type, String email, String subject, String body, String[] emailCC, String[] emailBCC)
    {
        switch (type)
        {
            case None:
                break;

            case MailTo:
                if (!email.isEmpty())
                {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("text/html");
                    intent.setData(Uri.parse("mailto:"));

                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ email });
                    if(!subject.isEmpty()) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    // The body is read as HTML and converted to styled text, so tags such as <b>
                    // are rendered rather than sent literally.
                    if(!body.isEmpty()) intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT));
                    if(emailCC.length > 0) intent.putExtra(Intent.EXTRA_CC, emailCC);
                    if(emailBCC.length > 0) intent.putExtra(Intent.EXTRA_BCC, emailBCC);

                    context.startActivity(Intent.createChooser(intent, "Send email using : "));
                }
                break;

            case Copy:
                ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
                ClipData clip = ClipData.newPlainText("email_copy", email);
                clipboard.setPrimaryClip(clip);
                break;

            default:
                return false;
        }
        return true;
    }
}
