/*
 * A plain holder for one house listing's cooperation terms: identifier, title, address, type,
 * room, hall and toilet counts, area, division way, minimum commission, division rate, participant
 * count and total price. Build it empty and fill it through setters, or pass all thirteen values
 * to the full constructor. No value is checked, so any number or null is stored as given.
 */
package com.veldetix.zhaofang.model;

public class HourCoopData {
	private String Yj_HouseID;
	private String Title;
	private String House_Addr;
	private int House_Type;
	private int Rooms;
	private int Halls;
	private int Toilets;
	private double Area;
	private int Divided_Way;
	private double Mini_Commission;
	private int Divided_Rate;
	private int Participationer;
	private int Total_Price;
	
	public HourCoopData(){}
	/**
	 * Arguments are assigned to fields in declared order, and several neighbours are ints (Rooms,
	 * Halls, Toilets), so swapped arguments still compile and land in the wrong field.
	 */
	public HourCoopData(String Yj_HouseID,String Title,String House_Addr,int House_Type,int Rooms,int Halls,int Toilets,double Area,
			             int Divided_Way,double Mini_Commission,int Divided_Rate,int Participationer,int Total_Price){
		this.Yj_HouseID = Yj_HouseID;
		this.Title = Title;
		this.House_Addr = House_Addr;
		this.House_Type = House_Type;
		this.Rooms = Rooms;
		this.Halls = Halls;
		this.Toilets = Toilets;
		this.Area = Area;
		this.Divided_Way = Divided_Way;
		this.Mini_Commission = Mini_Commission;
		this.Divided_Rate = Divided_Rate;
		this.Participationer = Participationer;
		this.Total_Price = Total_Price;
	}
	
	public int getHouse_Type() {
		return House_Type;
	}
	
	public void setHouse_Type(int House_Type) {
		this.House_Type = House_Type;
	}
	
	/**
	 * Returns the same Participationer field as getParticipationert below, so callers may use
	 * either name.
	 */
	public int getParticipationer() {
		return Participationer;
	}
	
	public String getYj_HouseID() {
		return Yj_HouseID;
	}
	public void setYj_HouseID(String yj_HouseID) {
		Yj_HouseID = yj_HouseID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getHouse_Addr() {
		return House_Addr;
	}
	public void setHouse_Addr(String house_Addr) {
		House_Addr = house_Addr;
	}
	public int getRooms() {
		return Rooms;
	}
	public void setRooms(int rooms) {
		Rooms = rooms;
	}
	public int getHalls() {
		return Halls;
	}
	public void setHalls(int halls) {
		Halls = halls;
	}
	public int getToilets() {
		return Toilets;
	}
	public void setToilets(int toilets) {
		Toilets = toilets;
	}
	public double getArea() {
		return Area;
	}
	public void setArea(double area) {
		Area = area;
	}
	public int getDivided_Way() {
		return Divided_Way;
	}
	public void setDivided_Way(int divided_Way) {
		Divided_Way = divided_Way;
	}
	public double getMini_Commission() {
		return Mini_Commission;
	}
	public void setMini_Commission(double mini_Commission) {
		Mini_Commission = mini_Commission;
	}
	public int getDivided_Rate() {
		return Divided_Rate;
	}
	public void setDivided_Rate(int divided_Rate) {
		Divided_Rate = divided_Rate;
	}
	public int getParticipationert() {
		return Participationer;
	}
	public void setParticipationer(int participationer) {
		Participationer = participationer;
	}
	public int getTotal_Price() {
		return Total_Price;
	}
	public void setTotal_Price(int total_Price) {
		Total_Price = total_Price;
	}

}
