/*
 * Checks that JsonVoParser turns JSON text into a VO, a typed list, maps and a plain list, and how
 * it handles malformed text and the literal null.
 */
package com.ixvavan.aggregate.web.bridge.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.List;

public class JsonVoParserTest {

    @Test
    public void getJsonObjectParsesGoodJsonAndGivesNullForBad() {
        PrinterVo vo = JsonVoParser.getJsonObject("{\"sellerName\":\"示例商户\",\"isRefund\":1}", PrinterVo.class);
        assertEquals("示例商户", vo.getSellerName());
        assertEquals(1, vo.getIsRefund());
        // Malformed text yields null instead of throwing.
        assertNull(JsonVoParser.getJsonObject("<html>", PrinterVo.class));
    }

    @Test
    public void listAndMapHelpers() {
        List<PrintInfoVo> list = JsonVoParser.getArrayList("[{\"orderNo\":\"A\"},{\"orderNo\":\"B\"}]", PrintInfoVo.class);
        assertEquals("B", list.get(1).getOrderNo());
        assertEquals("v", JsonVoParser.getMapObject("{\"k\":\"v\"}").get("k"));
        // A JSON integer comes back as a Double in this map, hence 5.0.
        assertEquals(5.0, JsonVoParser.getHashMapObject("{\"n\":5}").get("n"));
        assertEquals(2, JsonVoParser.getArrayObject("[1,2]").size());
        // The literal null gives no list, and the call ends in NullPointerException.
        assertThrows(NullPointerException.class, () -> JsonVoParser.getArrayList("null", PrintInfoVo.class));
    }
}
