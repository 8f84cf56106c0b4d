/*
 * Checks RxRetrofit in two ways. The first test expects updateToken to be refused as overdue
 * before login, and after login to succeed with the test phone's user. The second checks that
 * applyOrigin swaps scheme, host and port for the origin system property, and keeps the path.
 */
package com.welnevan.rxretrofit;

import static org.junit.Assert.assertEquals;

import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.ServerConfig;
import com.syrirel.gz.hhg.model.api.Api;
import com.syrirel.gz.hhg.model.api.ResultInfo;
import com.syrirel.gz.hhg.model.domain.UserEntity;
import org.junit.Test;

/** The requests the view models make: server.origin in place of the written host, the token of the moment in the header. */
public class RxRetrofitTest extends AppTestBase {
    private static Api api() {
        // Each api() call builds a new client, reading ServerConfig.getHeader() at that moment.
        return RxRetrofit.init("https://api.example/appapi/", ServerConfig.getHeader()).create(Api.class);
    }

    @Test
    public void requestsReachTheOriginAndCarryTheCurrentToken() throws Exception {
        // Before login, the request is expected to be answered TOKEN_OVERDUE.
        assertEquals(ResultInfo.TOKEN_OVERDUE, (int) api().updateToken().toBlocking().first().getCode());
        login();
        ResultInfo<UserEntity> result = api().updateToken().toBlocking().first();
        assertEquals(ResultInfo.SUCCESS, (int) result.getCode());
        assertEquals(PHONE, result.getData().getMainmobile());
    }

    @Test
    public void originReplacesSchemeHostAndPortOnly() {
        // The origin comes from a system property, so it is set just for this check.
        System.setProperty(RxRetrofit.ORIGIN_PROPERTY, "http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080/zyhhgapi/", RxRetrofit.applyOrigin("https://volunteer.example/zyhhgapi/"));
        // With the property cleared, the URL must pass through unchanged.
        System.clearProperty(RxRetrofit.ORIGIN_PROPERTY);
        assertEquals("https://meeting.example/api/", RxRetrofit.applyOrigin("https://meeting.example/api/"));
    }
}
