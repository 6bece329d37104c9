/*
 * Answer callbacks for a rule request: success with the response, or failure with an Error and no
 * response.
 */
package com.inmobi.mediation.internal.abstraction;

import com.inmobi.mediation.common.GetRulesRequest;
import com.inmobi.mediation.common.GetRulesResponse;

public interface IGetRuleRequestListener {

    void onGetRuleSucceeded(GetRulesRequest request, GetRulesResponse response);

    void onGetRuleFailed(GetRulesRequest request, Error error);
}
