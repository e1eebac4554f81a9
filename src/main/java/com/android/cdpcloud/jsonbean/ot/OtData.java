/*
 * Holds the data object of an overtime response: the still-open requests as a list of UnClosedOt
 * and a single FinishedOt value, matching the keys in the JSON sample below. The getters hand back
 * the stored references themselves, so a caller that changes the returned list changes the list
 * held here.
 */
package com.android.cdpcloud.jsonbean.ot;

import java.util.List;

/*{
    "data": {
        "unclose_extrawork": [
            {
                "pk_id": "",
                "time_span": "",
                "apply_time": "",
                "state_type": "",
                "state_name": ""
            }
        ],
        "finish_extrawork": {}
    }
}*/
public class OtData {
    private FinishedOt finish_extrawork;

    public FinishedOt getFinish_extrawork() {
        return finish_extrawork;
    }

    public void setFinish_extrawork(FinishedOt finish_extrawork) {
        this.finish_extrawork = finish_extrawork;
    }

    public List<UnClosedOt> getUnclose_extrawork() {
        return unclose_extrawork;
    }

    public void setUnclose_extrawork(List<UnClosedOt> unclose_extrawork) {
        this.unclose_extrawork = unclose_extrawork;
    }

    private List<UnClosedOt> unclose_extrawork;
}
