/*
 * Stand-in for the address picker library (cn.addapp.pickers): an area of the address list, as cityEx.json holds it.
 */
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

public class Province {
    public String areaId;
    public String areaName;
    public List<City> cities = new ArrayList<>();

    public String getAreaName() {
        return areaName;
    }
}
