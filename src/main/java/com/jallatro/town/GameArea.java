/*
 * Plain holder for one game area's settings: id, name, image index, host address, HTTP and socket
 * ports, a limit, a flag and a count. Getters and setters read and write the fields with no
 * checks. The ports, flag and count are kept as strings, not numbers. toString joins the id,
 * address and flag with colons.
 */
package com.jallatro.town;

public class GameArea {
    
	/**
	 * No initializer, so it starts at 0 like the other int fields.
	 */
	int gameAreaID                                                      ;          
    String gameAreaName                    ="";                            
    int gameAreaImg                        =0;                        
    String GameAreaIP                      ="";                            
    String GameAreaHttpPort                ="";                            
    String GameAreaSockPort                ="";                         
    int GameAreaLimit                      =0;
    String GameAreaBiSaiFlag               ="";                            
    String GameAreaCount                   ="";                         
    
	public int getGameAreaID() {
		return gameAreaID;
	}
	public void setGameAreaID(int gameAreaID) {
		this.gameAreaID = gameAreaID;
	}
	public String getGameAreaName() {
		return gameAreaName;
	}
	public void setGameAreaName(String gameAreaName) {
		this.gameAreaName = gameAreaName;
	}
	public int getGameAreaImg() {
		return gameAreaImg;
	}
	public void setGameAreaImg(int gameAreaImg) {
		this.gameAreaImg = gameAreaImg;
	}
	public String getGameAreaIP() {
		return GameAreaIP;
	}
	public void setGameAreaIP(String gameAreaIP) {
		GameAreaIP = gameAreaIP;
	}
	public String getGameAreaHttpPort() {
		return GameAreaHttpPort;
	}
	public void setGameAreaHttpPort(String gameAreaHttpPort) {
		GameAreaHttpPort = gameAreaHttpPort;
	}
	public String getGameAreaSockPort() {
		return GameAreaSockPort;
	}
	public void setGameAreaSockPort(String gameAreaSockPort) {
		GameAreaSockPort = gameAreaSockPort;
	}
	public int getGameAreaLimit() {
		return GameAreaLimit;
	}
	public void setGameAreaLimit(int gameAreaLimit) {
		GameAreaLimit = gameAreaLimit;
	}
	public String getGameAreaBiSaiFlag() {
		return GameAreaBiSaiFlag;
	}
	public void setGameAreaBiSaiFlag(String gameAreaBiSaiFlag) {
		GameAreaBiSaiFlag = gameAreaBiSaiFlag;
	}
	public String getGameAreaCount() {
		return GameAreaCount;
	}
	public void setGameAreaCount(String gameAreaCount) {
		GameAreaCount = gameAreaCount;
	}
	
	@Override
	public String toString() {
		// E.g. id 3, address "host" and flag "1" give "3:host:1"; name, ports and the other fields
		// are left out.
		return gameAreaID + ":" + GameAreaIP + ":" + GameAreaBiSaiFlag;
	}
    
}
