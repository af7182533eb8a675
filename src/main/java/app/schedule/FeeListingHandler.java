/*
 * Parses a fee XML document with SAX into FeeRecord objects and a total balance string, reading
 * only attributes. startDocument creates the result list. startElement sets a flag on entering
 * RequiredFeeListings or OptionalFeeListings, and endElement clears it. Each FeeListing met while
 * a flag is set becomes a record, added in document order, and StudentFeeData contributes only
 * TotalBalanceStr. Read getListings and getTotalBalanceStr after parsing; FeeListAdapter relies on
 * the attribute-to-setter mapping below when reading a record back.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FeeListingHandler extends DefaultHandler{

	/**
	 * Null until startDocument; each new parse replaces it with a fresh list.
	 */
	private List listings;
	private List pendingListings;
	private FeeRecord currentListing;
	int depth=0;
	/**
	 * Stays null when no StudentFeeData element carries TotalBalanceStr.
	 */
	private String totalBalanceStr;
	/**
	 * These are flags, not counters: leaving either section clears its flag.
	 */
	boolean inRequiredListings = false;
	boolean inOptionalListings = false;


	public FeeListingHandler()
	{
	}

	public List getListings() {
		return listings;
	}
	public String getTotalBalanceStr() {
		return totalBalanceStr;
	}

	public void setTotalBalanceStr(String totalBalanceStr) {
		this.totalBalanceStr = totalBalanceStr;
	}

	/**
	 * Element text is ignored; all values come from attributes.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);

		// Elements are matched by localName, so the parser must report local names, as a
		// namespace-aware SAX parser does.
		if(localName.equalsIgnoreCase("RequiredFeeListings"))
			inRequiredListings = false;
		else if(localName.equalsIgnoreCase("OptionalFeeListings"))
			inOptionalListings = false;

	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		listings = new ArrayList();
		pendingListings = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
		{
		super.startElement(uri, localName, qName, attributes);

		int len = attributes.getLength();

		if(localName.equalsIgnoreCase("RequiredFeeListings"))
			inRequiredListings = true;

		if(localName.equalsIgnoreCase("OptionalFeeListings"))
			inOptionalListings = true;

		if(localName.equalsIgnoreCase("StudentFeeData"))
		{
			// Attribute names are matched case-insensitively through getQName; any attribute other
			// than TotalBalanceStr is ignored.
			for(int a = 0; a < len; a++)
			{
				String attrName = attributes.getQName(a);
				String attrVal = attributes.getValue(a);

				if(attrName.equalsIgnoreCase("TotalBalanceStr"))
					setTotalBalanceStr(attrVal);
			}
		}

		// FeeListing elements inside RequiredFeeListings and OptionalFeeListings become records. A
		// new record per element keeps attributes from carrying over between listings.
		if(localName.equalsIgnoreCase("FeeListing") && (inRequiredListings || inOptionalListings))
		{
			currentListing = new FeeRecord();

			// Each attribute is tested in turn, and continue skips the remaining tests once one
			// matches. Names with no case here are ignored.
			for(int a = 0; a < len; a++)
			{
				String attrName = attributes.getQName(a);
				String attrVal = attributes.getValue(a);

				// Setter names do not follow attribute names. Each value goes to the setter beside
				// its name, and FeeListAdapter reads it back through the matching getter.
				if(attrName.equalsIgnoreCase("AccessGU"))
				{
					currentListing.setId(attrVal);
					continue;
				}
				if(attrName.equalsIgnoreCase("Balance"))
				{
					currentListing.setReference(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("BalanceStr"))
				{
					currentListing.setTitle(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("Category"))
				{
					currentListing.setDate(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("CategoryGU"))
				{
					currentListing.setCode(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("Code"))
				{
					currentListing.setCategory(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("CourseIDandTitle"))
				{
					currentListing.setStatus(attrVal);
					continue;
				}

				// Stored as the description, which FeeListAdapter shows first, under the
				// transaction-date label.
				if(attrName.equalsIgnoreCase("Date"))
				{
					currentListing.setDescription(attrVal);
					continue;
				}

				// Stored as the amount, which FeeListAdapter shows at position 7 in the multi-line
				// view.
				if(attrName.equalsIgnoreCase("Description"))
				{
					currentListing.setAmount(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("Fee"))
				{
					currentListing.setPeriod(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("FeeCodeGU"))
				{
					currentListing.setPayer(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("FeeGU"))
				{
					currentListing.setMethod(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("FeeStatus"))
				{
					currentListing.setBalance(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("FeeStr"))
				{
					currentListing.setDueDate(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("GeneralLedgerAccount"))
				{
					currentListing.setSchool(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("MaxUnits"))
				{
					currentListing.setStudent(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("MinUnits"))
				{
					currentListing.setGrade(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("Note"))
				{
					// FeeListAdapter shows this at position 8, which exists only when isPaid is
					// true.
					currentListing.setNotes(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("OptionalFeeFrequency"))
				{
					currentListing.setTerm(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("Payment"))
				{
					currentListing.setOwner(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("PaymentStr"))
				{
					currentListing.setPaidDate(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("Priority"))
				{
					currentListing.setInvoice(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("Quantity"))
				{
					currentListing.setCheckNumber(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("PriorityValue"))
				{
					currentListing.setTax(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("Refund"))
				{
					currentListing.setDiscount(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("RefundStr"))
				{
					currentListing.setCurrency(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("SchoolYear"))
				{
					currentListing.setStartDate(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("SchoolYearDescription"))
				{
					currentListing.setEndDate(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("SchoolYearExtension"))
				{
					currentListing.setCreatedBy(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("StudentSchoolYearGU"))
				{
					currentListing.setUpdatedBy(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("ToRefund"))
				{
					currentListing.setRegion(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("ToRefundStr"))
				{
					currentListing.setToRefundStr(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("Waive"))
				{
					currentListing.setCampus(attrVal);
					continue;
				}

				if(attrName.equalsIgnoreCase("WaiveStr"))
				{
					currentListing.setWebsite(attrVal);
					continue;
				}

				// "true" in any case sets paid, and any other value clears it. Without the
				// attribute, the record keeps FeeRecord's own default.
				if(attrName.equalsIgnoreCase("DisplayFeeNotes"))
				{
					if(attrVal.equalsIgnoreCase("true"))
						currentListing.setPaid(true);
					else
						currentListing.setPaid(false);
					continue;
				}
			}

			// Added at the start tag, which is enough because every value comes from attributes.
			listings.add(currentListing);
		}

	}
}
