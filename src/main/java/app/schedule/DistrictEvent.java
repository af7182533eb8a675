package app.schedule;

/**
 * One district event, filled by DistrictEventParser from a DistrictEventRecord's attributes.
 */
public class DistrictEvent {

	String dstEventGu = "";
	String eventDate = "";
	String eventTime = "";
	String shortTitle = "";
	String shortDesc = "";
	String longDesc = "";

	public void setDstEventGu(String dstEventGu) {
		this.dstEventGu = dstEventGu;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public void setLongDesc(String longDesc) {
		this.longDesc = longDesc;
	}

	/** The event's GU, also its key in the stored preferences. */
	public String getId() {
		return dstEventGu;
	}

	public String getTitle() {
		return shortTitle;
	}

	public String getEventDate() {
		return eventDate;
	}

	public String getEventName() {
		return shortDesc;
	}

	/** The long description, HTML. */
	public String getHtmlContent() {
		return longDesc;
	}
}
