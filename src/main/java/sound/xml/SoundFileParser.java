/*
 * SAX handler that fills one SoundFileData from a SoundFileData element's attributes. Any Base64
 * sound content is written to a StudentVUE folder under the app's external Downloads directory.
 * startDocument creates a fresh result, so getResult reflects only the latest parse and is null
 * before any parse. context must be set before parsing content that carries sound.
 */
package sound.xml;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.Fendanix.Modules.NamePronunciation.SoundFileData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SoundFileParser extends DefaultHandler{
    private SoundFileData result ;
    public Context context;

    public SoundFileData getResult(){
        return this.result;
    }

    @Override
    public void endElement(String url, String localName, String qName) throws SAXException {
        super.endElement(url, localName, qName);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.result = new SoundFileData();
    }

    /**
     * Compares canonical paths with a trailing separator appended. A target that resolves outside
     * baseDir, or to baseDir itself, yields false, and so does an IOException.
     */
    private static boolean isInsideDirectory(File baseDir, File target){
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Decodes the Base64 text and replaces any existing file at the path. Any exception, including
     * malformed Base64, is printed and returned as false.
     */
    boolean writeBase64ToFile(String encodedBase64, String fullFileName){

        try {

            byte[] decodedString = Base64.decode(encodedBase64, Base64.DEFAULT);

            File file = new File(fullFileName);
            if(file.exists()){
                file.delete();
            }

            try (FileOutputStream fos=new FileOutputStream(fullFileName)) {
                fos.write(decodedString);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void startElement(String url, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(url, localName, qName, attributes);

        int attLenght = attributes.getLength();

        if( localName.equalsIgnoreCase("SoundFileData")){
            for(int i=0;i<attLenght;i++){
                String field =  attributes.getQName(i);
                String value =  attributes.getValue(i);

                if(field.equalsIgnoreCase("FileTypeExt")){
                    this.result.setMessage(value);
                }else if(field.equalsIgnoreCase("StudentGU")){
                    this.result.setStudentId(value);
                }else if(field.equalsIgnoreCase("SoundContent")){

                    // Empty content writes nothing and leaves the result's file name as it was.
                    if( ! value.equals("")){
                        // The name comes from the student id read so far, so StudentGU must appear
                        // before SoundContent. For example, id "abc" gives abc.m4a in the
                        // StudentVUE folder.
                        String newFileName = this.result.getStudentId() + ".m4a";

                        File file = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "StudentVUE");
                        if( ! file.exists()){
                            file.mkdirs();
                        }

                        File fileGetDir = new File(file , newFileName);
                        String fullFileName = fileGetDir.toString();


                        // The path check runs first, so a name that resolves outside the folder is
                        // never written. Either failure records an empty file name.
                        if(isInsideDirectory(file, fileGetDir) && writeBase64ToFile(value, fullFileName)){
                            this.result.setFileName(fullFileName);
                        }else{
                            this.result.setFileName("");
                        }

                    }
                }else if(field.equalsIgnoreCase("LastDateRecorded")){
                    this.result.setDate(value);
                }
            }
        }

    }
}
