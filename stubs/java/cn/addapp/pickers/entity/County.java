/*
 * Stand-in for the address picker library (cn.addapp.pickers): an area of the address list, as cityEx.json holds it.
 */
package cn.addapp.pickers.entity;

public class County {
    public String areaId;
    public String areaName;

    public String getAreaName() {
        return areaName;
    }
}
