/*
 * Search result wrapper: data holds DataDTO places, each with id, title, address, category, type
 * and a nested LocationDTO giving latitude and longitude as doubles.
 */
package com.example.chaoyun.module.map.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * Places matching a search.
 */
public class MapsVo extends BaseVo {
    public List<DataDTO> data;
    public static class DataDTO implements Serializable {
        public String id;
        public String title;
        public String address;
        public String category;
        public int type;
        public LocationDTO location;
        public static class LocationDTO implements Serializable {
            public double lat;
            public double lng;
        }
    }
}
