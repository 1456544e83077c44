/*
 * Has two constructors: one sets only type, the other only city name and id, so the other fields
 * keep their defaults.
 */
package event;

/**
 * 切换了城市; type 1 为用户已在定位弹窗中确认.
 */
public class CityChangedEvent {
    public int type;
    public String cityName;
    public String cityId;

    public CityChangedEvent(int type) {
        this.type = type;
    }

    public CityChangedEvent(String cityName, String cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }
}
