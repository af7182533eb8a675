/*
 * Carries one fee entry as plain string fields plus a paid flag. Every string starts empty, so a
 * getter returns "" rather than null unless a setter stored null. FeeAdapter reads the
 * description, due date, paid date, title, amount and date for display, calling length on several
 * of them.
 */
package app.schedule;

public class FeeRecord {

	
	String id = "";
	String reference = "";		
	String title = "";
	String date = "";
	String code = "";
	String category = "";
	String status = "";
	String description = "";
	String amount = "";	
	String period = "";
	String payer = "";
	String method = "";
	String balance = "";
	String dueDate = "";
	String school = "";
	String student = "";
	String grade = "";
	String notes = "";
	String term = "";
	String owner = "";
	String paidDate = "";
	String invoice = "";
	String checkNumber = "";
	String tax = "";
	String discount = "";
	String currency = "";
	String startDate = "";
	String endDate = "";
	String createdBy = "";
	String updatedBy = "";
	String region = "";
	String district = "";
	String campus = "";
	String website = "";
	String toRefundStr = "";
	/**
	 * paid defaults to false and is kept apart from paidDate; nothing here derives one from the
	 * other.
	 */
	boolean paid = false;
	
	public FeeRecord(){
		
	}
	
	public void setSchool(String school){
		this.school = school;
	}
	
	public void setStudent(String student){
		this.student = student;
	}
	public void setGrade(String grade){
		this.grade = grade;
	}
	public void setNotes(String notes){
		this.notes = notes;
	}
	public void setTerm(String term){
		this.term = term;
	}
	public void setOwner(String owner){
		this.owner = owner;
	}
	/**
	 * The paid date is stored as the text given. FeeAdapter shows it unchanged, or a single space
	 * when it is empty.
	 */
	public void setPaidDate(String date){
		this.paidDate =  date;
	}
	public void setInvoice(String invoice){
		this.invoice = invoice;
	}
	public void setTax(String tax){
		this.tax = tax;
	}
	public void setCheckNumber(String chkNo){
		this.checkNumber = chkNo;
	}
	public void setDiscount(String discount){
		this.discount = discount;		
	}
	public void setCurrency(String currency){
		this.currency = currency;
	}
	public void setToRefundStr(String toRefundStr){
		this.toRefundStr = toRefundStr;
	}
	public void setStartDate(String date){
		this.startDate = date;
	}
	public void setEndDate(String date){
		this.endDate = date;
	}
	public void setCreatedBy(String user){
		this.createdBy = user;
	}
	public void setUpdatedBy(String user){
		this.updatedBy = user;
	}
	public void setRegion(String region){
		this.region = region;
	}
	public void setDistrict(String district){
		this.district = district;
	}
	public void setCampus(String campus){
		this.campus = campus;
	}
	public void setWebsite(String url){
		this.website = url;
	}
	/**
	 * Title fills the fee row's title field, which shows a single space when the title is empty.
	 */
	public String getTitle(){
		return title;
	}

	
	public String getDate(){
		return date;
	}
	
	public String getCategory(){
		return category;
	}
	
	public String getStatus(){
		return status;
	}
	public String getDescription(){
		return description;
	}
	
	public String getAmount(){
		return amount;
	}
	
	
	public String getBalance(){
		return balance;
	}
	
	public String getDueDate(){
		return dueDate;
	}


	public String getNotes(){
		return notes;
	}
	
	public String getPaidDate(){
		return paidDate;
	}
	
	public boolean isPaid(){
		return paid;
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	public void setReference(String r){
		this.reference = r;
	}
	
	public void setTitle(String t){
		this.title = t;
	}
	
	public void setDate(String d){
		this.date = d;
	}
	
	public void setCode(String c){
		this.code = c;
	}
	public void setCategory(String c){
		this.category = c;
	}
	
	public void setStatus(String s){
		this.status = s;
	}
	public void setDescription(String d){
		this.description = d;
	}
	/**
	 * Amount is stored as text and shown as is, so any formatting or currency symbol must already
	 * be in the string.
	 */
	public void setAmount(String a){
		this.amount = a;
	}
	
	public void setPaid(boolean p){
		this.paid = p;
	}
	public void setPeriod(String p){
		this.period = p;
	}
	public void setPayer(String p){
		this.payer = p;
	}
	public void setMethod(String m){
		this.method = m;
	}
	public void setBalance(String b){
		this.balance = b;
	}
	public void setDueDate(String d){
		this.dueDate = d;
	}
	
	
}
