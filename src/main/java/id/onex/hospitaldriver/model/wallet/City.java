package id.onex.hospitaldriver.model.wallet;

/**
 * City (kota/kabupaten) offered when a wallet is registered; the city's id is sent to the server.
 */
public class City {
    private final int cityId;
    private final String cityName;
    private final int provinceId;
    private final String provinceName;

    public City(int cityId, String cityName, int provinceId, String provinceName){
        this.cityId = cityId;
        this.cityName = cityName;
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }

    public int getCityId(){
        return this.cityId;
    }

    public String getCityName(){
        return this.cityName;
    }
}
