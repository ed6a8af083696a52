/*
 * Event carrying one public string flag, which starts as "close".
 */
package com.prirotia.breakpattern.event;

public class HomePreEvent {

    public String flag = "close";

    public HomePreEvent() {
    }

}
