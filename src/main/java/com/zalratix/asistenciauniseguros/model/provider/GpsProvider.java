/*
 * Holds one provider's record, which the agent accessors reuse: coordinates stored as text and
 * parsed on every read, an elapsed and a total time in seconds, a raw JSON attributes string
 * parsed when asked for, and vehicle and contact details. isUpdateNeeded compares two records of
 * the same provider and reports whether position and elapsed time both moved. getProgressPercent
 * and formatElapsed derive a percentage and display text from the two times, and getColor reads a
 * hex colour out of the JSON. Most agent-named methods read or write the fields above, so both
 * names share one value.
 */
package com.zalratix.asistenciauniseguros.model.provider;

import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

public class GpsProvider
{
  private static String tag = "Provider";
  private int signal;
  private int quality;
  private String origin;
  private String brand;
  private String serial;
  private String vendor;
  private String latitude;
  private String longitude;
  private String model;
  private int totalTime;
  private int fixStatus = 0;
  private int elapsedTime;
  private int satelliteCount;
  private int status;
  private String extra;
  private int accuracy = 0;
  private String description;
  private String address;
  private String label;
  private boolean enabled = false;
  /**
   * Starts as "{}" so that parseAttributes and getColor have text to read before setAttributesJson
   * runs.
   */
  private String attributes = "{}";
  private int providerId;
  /**
   * 16711680 is 0xFF0000, the same number parseHexColor makes of getColor's "#FF0000" fallback;
   * getColor overwrites it on a successful read.
   */
  private int color = 16711680;

  /**
   * Strips "#" and reads the rest as base 16, so "#00FF00" gives 65280. null, empty text and
   * anything Integer.parseInt rejects give 0. That includes eight digits above 7FFFFFFF, such as
   * "FFFFFFFF", which overflow int.
   */
  private int parseHexColor(String value)
  {
    int number = 0;
    if ((value == null) || (value.equals("")))
    {
      return 0;
    }
    try
    {
      number = Integer.parseInt(Utils.replaceAllOccurrences(value, "#", ""), 16);
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
    return number;
  }

  public static boolean isUpdateNeeded(GpsProvider current, GpsProvider selected)
  {
    if ((current == null) || (selected == null))
    {
      Logger.logInfo(tag, "isNeededToUpdateGpsProviderData()->Error with provider: null ");
      return false;
    }
    // The coordinate getters parse text, so a record whose latitude or longitude is unset or not a
    // number throws here, before the comparison is logged.
    int currentId = current.getProviderId();
    int currentElapsedTime = current.getElapsedTime();
    int currentTotalTime = current.getTotalTime();
    double currentLatitude = current.getLatitude();
    double currentLongitude = current.getLongitude();

    int selectedId = selected.getProviderId();
    int selectedElapsedTime = selected.getElapsedTime();
    int selectedTotalTime = selected.getTotalTime();
    double selectedLatitude = selected.getLatitude();
    double selectedLongitude = selected.getLongitude();

    Logger.logInfo(tag, "isNeededToUpdateGpsProviderData()->-----------------------------------------------------");
    Logger.logInfo(tag, "isNeededToUpdateGpsProviderData()->COMPARATION");
    Logger.logInfo(tag, "isNeededToUpdateGpsProviderData()->-----------------------------------------------------");
    Logger.logInfo(tag, "isNeededToUpdateGpsProviderData()->current :" + current.parseAttributes().toString());
    Logger.logInfo(tag, "isNeededToUpdateGpsProviderData()->selected:" + selected.parseAttributes().toString());
    Logger.logInfo(tag, "isNeededToUpdateGpsProviderData()->-----------------------------------------------------");

    // Example: both records have id 7; current has elapsed 300 and total 900 at 19.40, -99.10, and
    // selected has elapsed 360 at 19.41, -99.12, which gives true. The result is false if only the
    // latitude moved, if the ids differ, if current elapsed is 0, or if current sits at latitude
    // 0.0.
    return (current != null) && (selected != null) && (currentId == selectedId) && (currentElapsedTime > 0) && (currentTotalTime > 0) && (currentElapsedTime != selectedElapsedTime) && ((currentTotalTime != selectedTotalTime) || (currentTotalTime == selectedTotalTime)) && (currentLatitude != selectedLatitude) && (currentLongitude != selectedLongitude) && (currentLatitude != 0.0D) && (currentLongitude != 0.0D);
  }

  public int getFixStatus()
  {
    return this.fixStatus;
  }

  /**
   * Stores the description that getDescription and buildStatusText read; the JSON text is set
   * through setAttributesJson.
   */
  public void setAttributes(String description)
  {
    this.description = description;
  }

  public void setProviderId(int providerId)
  {
    this.providerId = providerId;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setAddress(String address)
  {
    this.address = address;
  }

  public void setElapsedTime(int elapsedTime)
  {
    this.elapsedTime = elapsedTime;
  }

  public void setSatelliteCount(int count)
  {
    this.satelliteCount = count;
  }

  public void setAccuracy(int accuracy)
  {
    this.accuracy = accuracy;
  }

  public void setTotalTime(int totalTime)
  {
    this.totalTime = totalTime;
  }

  public void setFixStatus(int status)
  {
    this.fixStatus = status;
  }

  public void setLatitude(String latitude)
  {
    this.latitude = latitude;
  }

  public void setLongitude(String longitude)
  {
    this.longitude = longitude;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public void setNote(String note) {}

  public void setAttributesJson(String attributes)
  {
    this.attributes = attributes;
  }

  public void setSignal(int signal)
  {
    this.signal = signal;
  }

  public void setColor(int color)
  {
    this.color = color;
  }

  public void setQuality(int quality)
  {
    this.quality = quality;
  }

  public void setOrigin(String origin)
  {
    this.origin = origin;
  }

  public void setBrand(String brand)
  {
    this.brand = brand;
  }

  public void setSerial(String serial)
  {
    this.serial = serial;
  }

  public void setVendor(String vendor)
  {
    this.vendor = vendor;
  }

  public void setModel(String model)
  {
    this.model = model;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public void setExtra(String extra)
  {
    this.extra = extra;
  }

  public String getDescription()
  {
    return this.description;
  }

  public String getAddress()
  {
    return this.address;
  }

  public int getElapsedTime()
  {
    return this.elapsedTime;
  }

  /**
   * Integer arithmetic: elapsed 300 of total 900 gives 100 - 30000/900 = 100 - 33 = 67. Elapsed
   * equal to total gives 0, elapsed above total gives 0, and a zero or negative value in either
   * gives 0.
   */
  public int getProgressPercent()
  {
    int pc = 0;
    if ((this.totalTime > 0) && (this.elapsedTime > 0))
    {
      if (this.elapsedTime <= this.totalTime)
      {
        pc = 100 - 100 * this.elapsedTime / this.totalTime;
      }
      else
      {
        pc = 0;
      }
    }
    else {
      return pc;
    }
    return pc;
  }

  /**
   * Reads elapsedTime as seconds. Returns empty text when elapsed and total are both 0, when
   * format is null, or when the chosen branch matches nothing.
   */
  public String formatElapsed(Utils.TimerFormat format)
  {
    double dMinutes = 0.0D;
    double dHours = 0.0D;
    int minutes = 0;
    int modulus = 0;

    String hms = "";
    if ((this.elapsedTime == 0) && (this.totalTime == 0))
    {
      return hms;
    }
    int hours = this.elapsedTime / 3600;
    // elapsedTime / 60 is integer division done before widening, so dMinutes is whole. Above 59,
    // the minutes come from the fraction of dMinutes / 60: 3725 s gives hours 1, dMinutes 62,
    // minutes 2, and modulus 3725 - 3720 = 5 seconds.
    dMinutes = this.elapsedTime / 60;
    if (dMinutes > 59.0D)
    {
      dHours = dMinutes / 60.0D;
      minutes = (int)((dHours - Math.floor(dHours)) * 60.0D);
    }
    else
    {
      minutes = (int)dMinutes;
    }
    modulus = (int)(this.elapsedTime - dMinutes * 60.0D);

    String sMinutes = Utils.padTwoDigits(minutes);
    String sModulus = Utils.padTwoDigits(modulus);
    if (format != null) {
      switch (format)
      {
        // Shows only the largest non-zero unit: 3725 gives "1h", 90 gives "1m" and 45 gives "45s".
        // Elapsed 0 with a non-zero total gives empty text.
        case EVERY_1S_1M_1H:
          if (hours > 0)
          {
            hms = hours + "h";
          }
          else if ((hours == 0) && (minutes > 0))
          {
            hms = minutes + "m";
          }
          else
          {
            if ((hours != 0) || (minutes != 0) || (modulus <= 0))
              break;
            hms = modulus + "s";
          }
          break;
        // Adds minutes only at 30 past the hour, and seconds only at 15, 30 or 45: 5400 gives "1h
        // 30m", 90 gives "1m 30s" and 100 gives "1m".
        case EVERY_1S_1M15S_1H30M:
          if ((hours > 0) && (minutes != 30))
          {
            hms = hours + "h";
          }
          else if ((hours > 0) && (minutes == 30))
          {
            hms = hours + "h " + minutes + "m";
          }
          else if ((hours == 0) && (minutes > 0) && (modulus != 15) && (modulus != 30) && (modulus != 45))
          {
            hms = minutes + "m";
          }
          else if ((hours == 0) && (minutes > 0) && ((modulus == 15) || (modulus == 30) || (modulus == 45)))
          {
            hms = minutes + "m " + modulus + "s";

          }
          else
          {
            if ((hours != 0) || (minutes != 0) || (modulus <= 0))
              break;
            hms = modulus + "s";
          }
          break;
        // 3725 gives "1h 2m" and 90 gives "1m". An exact hour such as 3600 reaches the final
        // branch with hours set and returns empty text.
        case EVERY_1S_1M_1H1M:
          if ((hours > 0) && (minutes > 0))
          {
            hms = hours + "h " + minutes + "m";
          }
          else if ((hours > 0) && (minutes == 30))
          {
            hms = hours + "h " + minutes + "m";
          }
          else if ((hours == 0) && (minutes > 0))
          {
            hms = minutes + "m";
          }
          else if ((hours == 0) && (minutes > 0) && ((modulus == 15) || (modulus == 30) || (modulus == 45)))
          {
            hms = minutes + "m " + modulus + "s";

          }
          else
          {
            if ((hours != 0) || (minutes != 0) || (modulus <= 0))
              break;
            hms = modulus + "s";
          }
          break;
        // 3725 gives "1h 2m 5s", 90 gives "1m 30s" and 120 gives "2m". With hours set, a zero
        // minute or second part, as in 3720, gives empty text.
        case NORMAL_HH_MM_SS:
          if ((hours > 0) && (minutes > 0) && (modulus > 0))
          {
            hms = hours + "h " + minutes + "m " + modulus + "s";
          }
          else if ((hours == 0) && (minutes > 0) && (modulus > 0))
          {
            hms = minutes + "m " + modulus + "s";
          }
          else if ((hours == 0) && (minutes > 0) && (modulus == 0))
          {
            hms = minutes + "m";
          }
          else
          {
            if ((hours != 0) || (minutes != 0) || (modulus <= 0))
              break;
            hms = modulus + "s";
          }
          break;
        // Joins the minutes and seconds from Utils.padTwoDigits with a colon. Hours are dropped,
        // so 3725 uses minutes 2 and seconds 5.
        case NORMAL_1M_1S:
          hms = sMinutes + ":" + sModulus;
      }
    }
    return hms;
  }

  public int getSatelliteCount()
  {
    return this.satelliteCount;
  }

  public int getAccuracy()
  {
    return this.accuracy;
  }

  public int getTotalTime()
  {
    return this.totalTime;
  }

  /**
   * Double.parseDouble throws NullPointerException for a latitude that was never set and
   * NumberFormatException for non-numeric text; getLongitude behaves the same.
   */
  public double getLatitude()
  {
    return Double.parseDouble(this.latitude);
  }

  public double getLongitude()
  {
    return Double.parseDouble(this.longitude);
  }

  public String getLabel()
  {
    return this.label;
  }

  /**
   * Parses attributes again on every call. The text u returns for "agentColor" (with "#FF0000" as
   * its second argument) goes through parseHexColor and is stored in color. When b_2 is thrown,
   * the last stored color is returned.
   */
  public int getColor()
  {
    String sColor = null;
    try
    {
      b.a.a.a.c_2 jsonAttrs = new b.a.a.a.c_2(this.attributes);
      sColor = jsonAttrs.u("agentColor", "#FF0000");
      this.color = parseHexColor(sColor);
    }
    catch (b.a.a.a.b_2 e) {}
    return this.color;
  }

  /**
   * Returns null when constructing b.a.a.a.c_2 from attributes throws b_2.
   */
  public b.a.a.a.c_2 parseAttributes()
  {
    b.a.a.a.c_2 jsonAttrs = null;
    try
    {
      jsonAttrs = new b.a.a.a.c_2(this.attributes);
    }
    catch (b.a.a.a.b_2 e) {}
    return jsonAttrs;
  }

  public int getProviderId()
  {
    return this.providerId;
  }

  public int getSignal()
  {
    return this.signal;
  }

  public int getQuality()
  {
    return this.quality;
  }

  public String getOrigin()
  {
    return this.origin;
  }

  public String getBrand()
  {
    return this.brand;
  }

  public String getSerial()
  {
    return this.serial;
  }

  public String getVendor()
  {
    return this.vendor;
  }

  public String getModel()
  {
    return this.model;
  }

  public int getStatus()
  {
    return this.status;
  }

  public String getExtra()
  {
    return this.extra;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  // Agent fields, as the Agents table and the server's agent JSON carry them. The position, ETA,
  // name, id, status description, JSON data and arrival flag are the fields above: latitude and
  // longitude, elapsedTime (current ETA) and totalTime (initial ETA), label, providerId,
  // description, attributes and enabled.
  private int agentId;
  private int serviceId;
  private int providerType;
  private String phoneNumber = "";
  private String vehicleColor = "";
  private String vehicleType = "";
  private String vehicleCode = "";
  private String companyName = "";
  private String photoName = "";
  private String photoPath = "";
  private int photoMediaId;
  private String speed = "";
  private String eta = "";
  private String statusText = "";
  private String displayName = "";

  /**
   * Same test as isUpdateNeeded: the provider moved and its ETA changed.
   */
  public static boolean hasLocationChanged(GpsProvider current, GpsProvider selected)
  {
    return isUpdateNeeded(current, selected);
  }

  /**
   * Writes providerId only and leaves agentId as it was, so getAgentId can differ from getId
   * unless setAgentId was used.
   */
  public void setId(int id)
  {
    setProviderId(id);
  }

  public int getId()
  {
    return getProviderId();
  }

  public void setAgentId(int agentId)
  {
    this.agentId = agentId;
    // the agent id is the provider's id the screens use (getId)
    setProviderId(agentId);
  }

  public int getAgentId()
  {
    return this.agentId;
  }

  public void setName(String name)
  {
    setLabel(name);
  }

  public String getName()
  {
    return getLabel();
  }

  public String getAgentName()
  {
    return getLabel();
  }

  public void setServiceId(int serviceId)
  {
    this.serviceId = serviceId;
  }

  public int getServiceId()
  {
    return this.serviceId;
  }

  public int getAgentService()
  {
    return this.serviceId;
  }

  public void setProviderType(int providerType)
  {
    this.providerType = providerType;
  }

  /**
   * getAgentById reads the agentRating column into the provider type, so the rating is that value.
   */
  public int getAgentRating()
  {
    return this.providerType;
  }

  public void setPhoneNumber(String phoneNumber)
  {
    this.phoneNumber = phoneNumber;
  }

  /**
   * Plate, brand and model go into the serial, brand and model fields above.
   */
  public void setVehiclePlate(String plate)
  {
    setSerial(plate);
  }

  public String getVehiclePlates()
  {
    return getSerial();
  }

  public void setVehicleBrand(String vehicleBrand)
  {
    setBrand(vehicleBrand);
  }

  public String getVehicleBrand()
  {
    return getBrand();
  }

  public void setVehicleModel(String vehicleModel)
  {
    setModel(vehicleModel);
  }

  public void setVehicleColor(String vehicleColor)
  {
    this.vehicleColor = vehicleColor;
  }

  public String getVehicleColor()
  {
    return this.vehicleColor;
  }

  public String getVehicleType()
  {
    return this.vehicleType;
  }

  public String getVehicleCode()
  {
    return this.vehicleCode;
  }

  public void setCompanyName(String companyName)
  {
    this.companyName = companyName;
  }

  public String getCompanyName()
  {
    return this.companyName;
  }

  public void setPhotoName(String photoName)
  {
    this.photoName = photoName;
  }

  public void setPhotoPath(String photoPath)
  {
    this.photoPath = photoPath;
  }

  public void setPhotoMediaId(int photoMediaId)
  {
    this.photoMediaId = photoMediaId;
  }

  /**
   * 1 when a photo is known (a stored path or a media id), else 0.
   */
  public int getHavePhoto()
  {
    return ((this.photoPath != null) && (this.photoPath.length() > 0)) || (this.photoMediaId > 0) ? 1 : 0;
  }

  /**
   * The accuracy as the server sends it (text, maybe with decimals); text that is not a number
   * gives 0.
   */
  public void setAccuracy(String accuracy)
  {
    // The cast truncates toward zero: "12.7" gives 12 and "-3.9" gives -3. A null text makes
    // parseDouble throw NullPointerException, which is caught and also gives 0.
    int value = 0;
    try
    {
      value = (int)Double.parseDouble(accuracy);
    }
    catch (RuntimeException e)
    {
      value = 0;
    }
    setAccuracy(value);
  }

  public void setSpeed(String speed)
  {
    this.speed = speed;
  }

  public String getSpeed()
  {
    return this.speed;
  }

  public void setEta(String eta)
  {
    this.eta = eta;
  }

  public String getEta()
  {
    return this.eta;
  }

  /**
   * The initial ETA lives in totalTime and the current ETA in elapsedTime, so getEtaProgress and
   * getEtaText work from these two values.
   */
  public void setInitialEta(int initialEta)
  {
    setTotalTime(initialEta);
  }

  public int getInitialEta()
  {
    return getTotalTime();
  }

  public int getStartEta()
  {
    return getTotalTime();
  }

  public void setCurrentEta(int currentEta)
  {
    setElapsedTime(currentEta);
  }

  public int getCurrentEta()
  {
    return getElapsedTime();
  }

  /**
   * Example: initial ETA 600 and current ETA 150 give 100 - 25 = 75.
   */
  public int getEtaProgress()
  {
    return getProgressPercent();
  }

  public String getEtaText(Utils.TimerFormat format)
  {
    return formatElapsed(format);
  }

  public void setJsonData(String jsonData)
  {
    setAttributesJson(jsonData);
  }

  public b.a.a.a.c_2 getData()
  {
    return parseAttributes();
  }

  /**
   * Returns the unparsed attributes text, which is "{}" until setAttributesJson or setJsonData
   * stores another.
   */
  public String getExtraData()
  {
    return this.attributes;
  }

  public void setArrival(boolean arrival)
  {
    setEnabled(arrival);
  }

  public boolean isArriving()
  {
    return isEnabled();
  }

  /**
   * Lands in description through setAttributes, which buildStatusText prefers over the status
   * code.
   */
  public void setStatusDescription(String statusDescription)
  {
    setAttributes(statusDescription);
  }

  /**
   * The status description when there is one, else the status code as text.
   */
  public String buildStatusText()
  {
    // Example: a description of only spaces with status 3 gives "3".
    String text = getDescription();
    if ((text == null) || (text.trim().length() == 0))
    {
      text = String.valueOf(this.status);
    }
    return text;
  }

  public void setStatusText(String statusText)
  {
    this.statusText = statusText;
  }

  /**
   * The name, followed by the company in brackets when there is one.
   */
  public String buildDisplayName()
  {
    // Example: label "Unit 4" with company "Depot" gives "Unit 4 (Depot)", and a null label with
    // that company gives " (Depot)".
    String name = getLabel() == null ? "" : getLabel();
    if ((this.companyName != null) && (this.companyName.trim().length() > 0))
    {
      name = name + " (" + this.companyName + ")";
    }
    return name;
  }

  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }

}
