/*
 * Plain data holder with public fields for screen size and type, SDK and CPU versions, machine
 * type, manufacturer and model.
 */
package tsou.lib.bean;

import java.io.Serializable;

/**
 * 设备信息
 */
public class DeviceInfo implements Serializable {

	private static final long serialVersionUID = -2520112278440529254L;

	public int screenWidth;
	public int screenHeight;
	public int screenType;
	public int sdkVersion;
	public String cpuVersion;
	public int machineType;
	public String manufacturer;
	public String model;

}
