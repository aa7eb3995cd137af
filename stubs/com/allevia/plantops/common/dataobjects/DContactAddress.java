// Stand-in for the plant operations application server's API (host stand-in): data object DContactAddress.

package com.allevia.plantops.common.dataobjects;

public class DContactAddress extends DDataObject {
	private String address1;
	private String address2;
	private String city;
	private String company;
	private String country;
	private String email;
	private String fax;
	private String name;
	private String phone;
	private String position;
	private String postalCode;
	private String shipFromMethod;
	private String shipToMethod;
	private String state;
	private String timezone;
	private String website;

	public String getAddress1() { return address1; }
	public void setAddress1(String address1) { this.address1 = address1; }
	public String getAddress2() { return address2; }
	public void setAddress2(String address2) { this.address2 = address2; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getFax() { return fax; }
	public void setFax(String fax) { this.fax = fax; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getPosition() { return position; }
	public void setPosition(String position) { this.position = position; }
	public String getPostalCode() { return postalCode; }
	public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
	public String getShipFromMethod() { return shipFromMethod; }
	public void setShipFromMethod(String shipFromMethod) { this.shipFromMethod = shipFromMethod; }
	public String getShipToMethod() { return shipToMethod; }
	public void setShipToMethod(String shipToMethod) { this.shipToMethod = shipToMethod; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public String getTimezone() { return timezone; }
	public void setTimezone(String timezone) { this.timezone = timezone; }
	public String getWebsite() { return website; }
	public void setWebsite(String website) { this.website = website; }
}
