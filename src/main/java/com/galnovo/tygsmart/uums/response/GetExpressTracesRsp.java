/*
 * Extends the common response with express tracking results: candidate delivery companies, the
 * best company's name and code, and the list of trace states.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.DeliveryCompanyModel;
import com.galnovo.tygsmart.model.bean.DeliveryStateModel;

import java.util.List;

/**
 * 描述：查询快递 response
 */
public class GetExpressTracesRsp extends ResponseJson {

    private List<DeliveryCompanyModel> companyList;
    /**
     * Success is a string, not a boolean, so callers compare its text; its values are not set out
     * in this class.
     */
    private String success;

    /**
     * Name and code of the best-matching company are kept as separate strings.
     */
    private String optimalCompanyName;
    private String optimalCompanyCode;
    /**
     * Null until set, like the company list; check both before iterating.
     */
    private List<DeliveryStateModel> traceList;

    public List<DeliveryCompanyModel> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<DeliveryCompanyModel> companyList) {
        this.companyList = companyList;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getOptimalCompanyName() {
        return optimalCompanyName;
    }

    public void setOptimalCompanyName(String optimalCompanyName) {
        this.optimalCompanyName = optimalCompanyName;
    }

    public String getOptimalCompanyCode() {
        return optimalCompanyCode;
    }

    public void setOptimalCompanyCode(String optimalCompanyCode) {
        this.optimalCompanyCode = optimalCompanyCode;
    }

    public List<DeliveryStateModel> getTraceList() {
        return traceList;
    }

    public void setTraceList(List<DeliveryStateModel> traceList) {
        this.traceList = traceList;
    }
}
