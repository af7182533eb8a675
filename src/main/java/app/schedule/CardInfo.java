/*
 * Holds four card text fields (caption, header, footer, tooltip), each starting as an empty
 * string, so a getter called before any setter returns "" rather than null.
 */
package app.schedule;

public class CardInfo {
	String caption = "";
    String header = "";
    String footer = "";
    String tooltip = "";


    public String getTooltip() {
        return tooltip;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }


    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
