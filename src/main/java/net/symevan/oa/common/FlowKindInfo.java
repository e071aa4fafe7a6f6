/*
 * Supplies a fixed two-row table of flow kinds, each row a code and its display name, whatever
 * personId is.
 */
package net.symevan.oa.common;

import net.symevan.bpm.client.Application;

public class FlowKindInfo implements Application {

    public String[][] getFlowKindList(String personId){
        String[][] ret = new String[2][2];
        ret[0][0] = "fawen";
        ret[0][1] = "发文";
        ret[1][0] = "shouwen";
        ret[1][1] = "收文";
        return ret;
    }
}
