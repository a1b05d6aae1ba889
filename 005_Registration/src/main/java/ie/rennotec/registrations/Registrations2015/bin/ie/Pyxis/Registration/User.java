/*
 * Holds one user's licence state and contact details as plain fields with getters and setters,
 * with no checks and no other logic. A new User reports 0 for its ids, false for registered and
 * paid, 0 days left, and null for every text field until a setter is called. Setters store
 * whatever they are given, so negative days or empty strings are kept as passed.
 */
package ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration;

/**
 * The registered user of the application: the local licence record and the details sent to
 * the licence server.
 */
public class User {

	/**
	 * Both ids start at 0, which may not match any real id, so a User built field by field needs
	 * both set before it is used as a record.
	 */
	private int userId;
	private int appId;
	private boolean registered;
	private boolean paidUser;
	/**
	 * Nothing here ties daysLeft to expiryDate: each is set on its own, and one can be stale while
	 * the other is current.
	 */
	private int daysLeft;
	private String userName;
	private String password;
	private String firstName;
	private String lastName;
	private String org;
	private String address1;
	private String townCity;
	private String county;
	private String postCode;
	private String country;
	private String mobile;
	private String telephone;
	private String emailAddress;
	/**
	 * Kept as text exactly as set; this class neither parses nor checks its format.
	 */
	private String expiryDate;
	private String productCode;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public boolean isPaidUser() {
		return paidUser;
	}

	public void setPaidUser(boolean paidUser) {
		this.paidUser = paidUser;
	}

	public int getDaysLeft() {
		return daysLeft;
	}

	public void setDaysLeft(int daysLeft) {
		this.daysLeft = daysLeft;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getTownCity() {
		return townCity;
	}

	public void setTownCity(String townCity) {
		this.townCity = townCity;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getProductCode() {
		return productCode;
	}
}
