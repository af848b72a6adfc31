/** Stand-in for the AndroidPicker library: a county (city.json). */
package cn.qqtheme.framework.entity;

public class County extends Area {
}
