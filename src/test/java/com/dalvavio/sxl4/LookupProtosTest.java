package com.dalvavio.sxl4;

import static org.junit.Assert.assertEquals;

import com.dalvavio.sxl4.api.AuthProtos;
import com.dalvavio.sxl4.api.CategoryProtos;
import com.dalvavio.sxl4.api.ProductProtos;
import com.dalvavio.sxl4.api.UrlProtos;
import com.dalvavio.sxl4.api.lookup.LookupProtos;
import com.google.protobuf.ByteString;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class LookupProtosTest {

    @Test
    public void urlLookupRequestAndResponseSurviveTheWire() throws Exception {
        LookupProtos.Request request = LookupProtos.Request.newBuilder()
                .setProtocolVersion(LookupProtos.Request.ProtocolVersion.VERSION_1_4_0).setId(42)
                .setCredentials(AuthProtos.Auth.Credentials.newBuilder()
                        .setCustomerId(ByteString.copyFrom(new byte[]{1, 2, 3}))
                        .setMachineId(ByteString.copyFrom(new byte[]{4, 5, 6})))
                .setProductInfo(ProductProtos.ProductInfo.newBuilder()
                        .setProductId(ProductProtos.ProductInfo.ProductId.SAV_MOBILE)
                        .setProductVersion("1.0").setOsVersion("15"))
                .setLookup(LookupProtos.Request.Lookup.newBuilder()
                        .addUrlQueries(UrlProtos.Url.Query.newBuilder()
                                .setKey(UrlProtos.Url.Key.newBuilder().setKey("www.example.com/a"))))
                .build();
        LookupProtos.Request read = LookupProtos.Request.parseFrom(request.toByteArray());
        assertEquals(request, read);
        assertEquals("www.example.com/a", read.getLookup().getUrlQueries(0).getKey().getKey());

        LookupProtos.Response response = LookupProtos.Response.newBuilder().setId(42)
                .setStatusCode(LookupProtos.Response.StatusCode.SUCCESS)
                .setLookup(LookupProtos.Response.Lookup.newBuilder()
                        .addUrlResults(UrlProtos.Url.Result.newBuilder()
                                .setStatusCode(UrlProtos.Url.Result.StatusCode.SUCCESS)
                                .setCategory(CategoryProtos.Category.newBuilder()
                                        .setUniversalCategory(CategoryProtos.Category.UniversalCategory.ADULT_SEXUALLY_EXPLICIT)
                                        .setRiskLevel(CategoryProtos.Category.RiskLevel.LOW))
                                .setThreatName("Troj/Test").setTtl(300)))
                .build();
        LookupProtos.Response back = LookupProtos.Response.parseFrom(new ByteArrayInputStream(response.toByteArray()));
        UrlProtos.Url.Result result = back.getLookup().getUrlResults(0);
        assertEquals(CategoryProtos.Category.UniversalCategory.ADULT_SEXUALLY_EXPLICIT, result.getCategory().getUniversalCategory());
        assertEquals("Troj/Test", result.getThreatName());
        assertEquals(300, result.getTtl());
    }
}
