/*
 * Holds one trip row of the gpsinfo table: an id plus six text fields that match the table's
 * columns. The fields are filled by a constructor or by the setters and read back through the
 * getters.
 */
package com.selvedex.velocifero2.dataBase;

public class GPSInfo {
    /**
     * This id stays null for objects built with the six-argument constructor; only objects rebuilt
     * from a query carry the row's autoincrement key.
     */
    private Integer gpsinfoid;
    private String location;
    private String startTime;
    private String distance;
    private String spendTime;
    private String topspeed;
    private String avgspeed;
    
    /**
     * Builds a trip that has not been saved yet, so the id is left unset.
     */
    public GPSInfo(String location,String startTime, String distance, String spendTime, String topspeed, String avgspeed) {
        this.location = location;
        this.startTime = startTime;
        this.distance = distance;
        this.spendTime = spendTime;
        this.topspeed = topspeed;
        this.avgspeed = avgspeed;
    }

	public GPSInfo() {
       
    }
    
	/**
	 * Rebuilds a stored row from a cursor; the time argument fills spendTime.
	 */
	public GPSInfo(Integer gpsinfoid, String location, String startTime, String distance, String time, String topspeed,
			String avgspeed) {
		super();
		this.gpsinfoid = gpsinfoid;
		this.location = location;
		this.startTime = startTime;
		this.distance = distance;
		this.spendTime = time;
		this.topspeed = topspeed;
		this.avgspeed = avgspeed;
	}

	/**
	 * Exposes gpsinfoid under the shorter name id.
	 */
	public Integer getId() {
        return gpsinfoid;
    }

    
    public void setId(Integer gpsinfoid) {
        this.gpsinfoid = gpsinfoid;
    }

    
    public String getLocation() {
        return location;
    }

    
    public void setLocation(String location) {
        this.location = location;
    }

    
    public String getStartTime() {
        return startTime;
    }

    
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    
    public String getDistance() {
        return distance;
    }

    
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTopspeed() {
		return topspeed;
	}

	public String getAvgspeed() {
		return avgspeed;
	}

	public void setTopspeed(String topspeed) {
		this.topspeed = topspeed;
	}

	public void setAvgspeed(String avgspeed) {
		this.avgspeed = avgspeed;
	}

	public String getSpendTime() {
		return spendTime;
	}

	public void setSpendTime(String spendTime) {
		this.spendTime = spendTime;
	}

	/**
	 * Unset fields print as the word null.
	 */
	@Override
	public String toString() {
		return "GPSInfo [gpsinfoid=" + gpsinfoid + ", location=" + location + ", startTime=" + startTime + ", distance="
				+ distance + ", spendTime=" + spendTime + ", topspeed=" + topspeed + ", avgspeed=" + avgspeed + "]";
	}
    
    
}
