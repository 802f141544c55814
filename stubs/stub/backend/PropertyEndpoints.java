/*
 * Registers the property handlers under /tsms/servlet, and they all share one State held by the
 * server. Bills are worked out on each request rather than stored: only when the asked year is the
 * current one does each of the four fee kinds get one bill per month up to the current month, and
 * every bill reads as unpaid. A bill's amount is 20 × (kind + 1) + month, so waterFee (kind 1) in
 * March is 43.0, and its id "waterFee-3" is parsed back by billDetail to find the neighbouring
 * months. createBillOrder hands each bill id one order number, "B" plus a counter, and gives the
 * same number again on a repeat call. Repairs and complaints are put at the front of their lists
 * and draw their ids from the same counter, so "R1" can be followed by "C2". setState sets a
 * repair's state (0 to 6) and logs each change with a remark, and a refund request always fails.
 */
package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static stub.backend.BackendServer.ok;
import static stub.backend.ServicesEndpoints.m;
import static stub.backend.ServicesEndpoints.now;
import static stub.backend.ServicesEndpoints.s;

/**
 * The property's endpoints (/tsms/servlet): the owned room's monthly bills (issued by the property,
 * one a month of this year for each fee kind, paid never: payment stays unpaid), orders made for
 * them, the repair services and the repair orders booked, and complaints. Each list is computed from
 * what was posted before.
 */
public class PropertyEndpoints {

    static final String[] FEE_KINDS = {"propertyManageFee", "waterFee", "gasFee", "powerFee"};
    static final String PROPERTY = ServicesEndpoints.AREA + "物业";

    /** What the property keeps, per server. */
    public static final class State {
        final AtomicInteger ids = new AtomicInteger(1);
        public final List<Map<String, Object>> repairs = new ArrayList<>();
        public final List<Map<String, Object>> complaints = new ArrayList<>();
        public final Map<String, String> billOrders = new LinkedHashMap<>();
    }

    static final List<Map<String, Object>> SERVICES = List.of(
            m("id", "S1", "name", "水电维修", "price", "0.00", "free", true),
            m("id", "S2", "name", "家电维修", "price", "50.00", "free", false));

    public static void install(BackendServer server) {
        State st = server.state("property", State::new);
        String t = "/tsms/servlet/";
        int year = Calendar.getInstance().get(Calendar.YEAR);

        server.post(t + "queryALLFeeByYear", (b, h) -> {
            Map<String, Object> kinds = new LinkedHashMap<>();
            for (int k = 0; k < FEE_KINDS.length; k++) {
                List<Map<String, Object>> fees = new ArrayList<>();
                if (String.valueOf(year).equals(s(b, "year"))) {
                    for (int month = 1; month <= Calendar.getInstance().get(Calendar.MONTH) + 1; month++) {
                        fees.add(m("fee", fee(k, month), "id", billId(k, month), "monthRange", year + "-" + month,
                                "monthRangeText", String.valueOf(month), "payState", 0));
                    }
                }
                kinds.put(FEE_KINDS[k], fees);
            }
            return ok(m("year", s(b, "year"), "feeCategory", kinds));
        });
        for (String kind : new String[]{"queryPropertyFeeDetail", "queryWaterFeeDetail", "queryGasFeeDetail", "queryPowerFeeDetail"}) {
            server.post(t + kind, (b, h) -> ok(m("detail", billDetail(st, s(b, "billId"), year))));
        }
        server.post(t + "createBillOrder", (b, h) -> {
            String orderNo = st.billOrders.computeIfAbsent(s(b, "billId"), id -> "B" + st.ids.getAndIncrement());
            return ok(m("orderId", orderNo, "orderNo", orderNo));
        });
        // Payment: a prepared request the WeChat / Alipay SDK is given; the order stays unpaid.
        server.post(t + "getWxPrepayidRequest", (b, h) -> ok(m("obj", m("appid", "stand-in", "partnerid", "stand-in",
                "prepayid", "prepay-" + s(b, "orderNo"), "noncestr", "n", "timestamp",
                String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned", "orderNo", s(b, "orderNo")))));
        server.post(t + "getAlipayAppPrepayOrderRequest", (b, h) -> ok(m("obj", m("payInfo", "stand-in",
                "orderNo", s(b, "orderNo"), "orderId", s(b, "orderNo")))));

        server.post(t + "queryPropertyServices", (b, h) -> {
            List<Map<String, Object>> free = new ArrayList<>(), charge = new ArrayList<>();
            for (Map<String, Object> service : SERVICES) {
                ((Boolean) service.get("free") ? free : charge).add(service);
            }
            return ok(m("freeServiceList", free, "chargeServiceList", charge));
        });
        server.post(t + "queryServiceInfo", (b, h) -> {
            Map<String, Object> service = service(s(b, "serviceId"));
            return ok(m("serviceName", service.get("name"), "currentPrice", service.get("price"),
                    "serviceDesc", service.get("name") + "，上门服务", "contactorList", List.of(m("peopleName", "业主",
                            "phone", "", "addr", ServicesEndpoints.room(ServicesEndpoints.OWNED).address(),
                            "householdSerial", ServicesEndpoints.OWNED, "propertyName", PROPERTY))));
        });
        server.post(t + "addRepairsBill", (b, h) -> {
            String id = "R" + st.ids.getAndIncrement();
            boolean free = "0.00".equals(s(b, "totalPrice")) || s(b, "totalPrice").isEmpty();
            Map<String, Object> repair = m("id", id, "orderNo", "NO" + id, "billsNo", "NO" + id, "recordTime", now(),
                    "promissoryTime", s(b, "date"), "propertyName", PROPERTY, "serviceName", s(b, "serviceName"),
                    "servicePrice", s(b, "currentPrice"), "allPrice", s(b, "totalPrice"), "isFee", free ? 1 : 0,
                    "peopleName", s(b, "name"), "phone", s(b, "phone"),
                    "addr", s(b, "address"), "serviceRemark", s(b, "memo"), "serviceId", s(b, "recordId"),
                    "orderId", free ? null : "O" + id, "orderType", "2", "scheduleState", new ArrayList<>(),
                    "scheduleList", new ArrayList<>(), "fileList", files(b.get("images"), 1));
            ((List<Object>) repair.get("fileList")).addAll(files(b.get("images"), 2));
            setState(repair, free ? 1 : 0);
            st.repairs.add(0, repair);
            return ok(m("billsId", id, "orderId", repair.get("orderId"), "orderNo", repair.get("orderNo"), "orderType", "2"));
        });
        server.post(t + "queryRepairsBills", (b, h) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> repair : st.repairs) {
                boolean state = !s(b, "state").matches("-?\\d+") || s(b, "state").equals(String.valueOf(repair.get("currentState")));
                if (state && (s(b, "serviceId").isEmpty() || s(b, "serviceId").equals(repair.get("serviceId")))) {
                    list.add(repair);
                }
            }
            return ok(m("pageNum", 1, "pageSize", list.size(), "totalCount", list.size(), "list", list, "serviceList", SERVICES));
        });
        server.post(t + "queryRepairBillsInfo", (b, h) -> ok(m("detail", find(st.repairs, s(b, "id")))));
        server.post(t + "cancelRepairBill", (b, h) -> setState(find(st.repairs, s(b, "id")), 6));
        server.post(t + "makeSureBill", (b, h) -> setState(find(st.repairs, s(b, "id")), 5));

        server.post(t + "addComplaintBill", (b, h) -> {
            String id = "C" + st.ids.getAndIncrement();
            st.complaints.add(0, m("id", id, "serviceRemark", s(b, "content"), "complaintTime", now(), "billState", "待处理",
                    "currentState", 0, "images", b.get("images")));
            return ok();
        });
        server.post(t + "editComplaintBill", (b, h) -> {
            Map<String, Object> complaint = find(st.complaints, s(b, "id"));
            if (complaint == null) {
                return BackendServer.fail("1", "投诉不存在");
            }
            complaint.put("serviceRemark", s(b, "content"));
            complaint.put("images", b.get("images"));
            return ok();
        });
        server.post(t + "queryComplaintBillsInfo", (b, h) -> {
            Map<String, Object> c = find(st.complaints, s(b, "id"));
            if (c == null) {
                return BackendServer.fail("1", "投诉不存在");
            }
            return ok(m("detail", m("id", c.get("id"), "billsNo", "NO" + c.get("id"), "currentState", c.get("currentState"),
                    "satisfaction", c.getOrDefault("satisfaction", 0), "evaluateRemark", c.get("evaluateRemark"),
                    "complaint", m("complaintTime", c.get("complaintTime"), "contents", List.of(c.get("serviceRemark")),
                            "pics", files(c.get("images"), 1), "voices", files(c.get("images"), 2)),
                    "scheduleList", List.of(), "replyList", List.of(), "householdName", "业主",
                    "householdAddress", ServicesEndpoints.room(ServicesEndpoints.OWNED).address())));
        });
        // A refund is of a paid order: the stand-in's orders stay unpaid.
        server.post(t + "applyRefundment", (b, h) -> {
            for (Map<String, Object> repair : st.repairs) {
                if (s(b, "orderId").equals(repair.get("orderId"))) {
                    return BackendServer.fail("1", "订单未支付，无法退款");
                }
            }
            return BackendServer.fail("1", "订单不存在");
        });
        server.post(t + "queryComplaintBills", (b, h) -> ok(m("pageNum", 1, "pageSize", st.complaints.size(),
                "totalCount", st.complaints.size(), "list", st.complaints)));
        server.post(t + "cancelComplaintBill", (b, h) -> {
            Map<String, Object> complaint = find(st.complaints, s(b, "id"));
            if (complaint != null) {
                complaint.put("billState", "已取消");
                complaint.put("currentState", 4);
            }
            return ok();
        });
    }

    static String billId(int kind, int month) {
        return FEE_KINDS[kind] + "-" + month;
    }

    static double fee(int kind, int month) {
        return 20.0 * (kind + 1) + month;
    }

    /** One bill: its amount, the room it is for, and its neighbours' ids in the same kind. */
    static Map<String, Object> billDetail(State st, String billId, int year) {
        String[] p = billId.split("-");
        int kind = java.util.Arrays.asList(FEE_KINDS).indexOf(p[0]);
        int month = p.length > 1 ? Integer.parseInt(p[1]) : 0;
        int last = Calendar.getInstance().get(Calendar.MONTH) + 1;
        if (kind < 0 || month < 1 || month > last) {
            return null;
        }
        String amount = String.valueOf(fee(kind, month));
        Map<String, Object> d = m("title", year + "年" + month + "月", "householdSerial", ServicesEndpoints.OWNED,
                "name", "业主", "address", ServicesEndpoints.room(ServicesEndpoints.OWNED).address(),
                "paymentWay", "线上缴费", "payState", "未交费", "orderNo", st.billOrders.get(billId), "orderType", p[0],
                "currentId", billId, "lastId", month > 1 ? billId(kind, month - 1) : "",
                "nextId", month < last ? billId(kind, month + 1) : "", "organization", PROPERTY,
                "costPeriod", year + "-" + month);
        for (String field : new String[]{"totalFee", "totalAmount", "amountFee", "gasFee", "powerFee", "waterFee", "propertyFee"}) {
            d.put(field, amount);
        }
        return d;
    }

    /** The posted files of that type (1 picture, 2 voice). */
    static List<Object> files(Object images, int type) {
        List<Object> out = new ArrayList<>();
        if (images instanceof com.google.gson.JsonArray) {
            for (com.google.gson.JsonElement e : (com.google.gson.JsonArray) images) {
                if (e.isJsonObject() && e.getAsJsonObject().has("type") && e.getAsJsonObject().get("type").getAsInt() == type) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    static Map<String, Object> service(String id) {
        for (Map<String, Object> service : SERVICES) {
            if (service.get("id").equals(id)) {
                return service;
            }
        }
        return SERVICES.get(0);
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> item : list) {
            if (id.equals(item.get("id"))) {
                return item;
            }
        }
        return null;
    }

    static JsonObject setState(Map<String, Object> repair, int state) {
        if (repair == null) {
            return BackendServer.fail("1", "订单不存在");
        }
        repair.put("currentState", state);
        // its progress: each state it passed, with when and what
        ((List<Object>) repair.get("scheduleState")).add(state);
        ((List<Object>) repair.get("scheduleList")).add(m("handleTime", now(), "scheduleState", String.valueOf(state), "handleRemark",
                new String[]{"报修已提交，待付款", "报修已提交，待分配", "已分配", "处理中", "待确认", "已确认完成", "已取消"}[state]));
        return ok();
    }
}
