/*
 * Checks the session rules kept by ClnEnv, LoginResponseHandler and LogoutResponseHandler: how the
 * kept password is stored, and what each handler does to the session and preferences for a success
 * body or an error body. The handlers are called directly with a null Call and a Response.success
 * body, so no network is involved. Each test sets the preferences it relies on before it acts. It
 * then checks the state left behind, and the order of callback calls recorded in seen.
 */
package com.obmemex.corporate1o1o.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.objects.BaseResponse;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/** The rules log in and log out rest on: the kept password's encryption and the two handlers. */
@RunWith(AppTestRunner.class)
public class SessionRulesTest {

    /**
     * The tests set and read every preference through this ClnEnv, and the handlers are expected
     * to act on the same instance.
     */
    private final ClnEnv env = ClnEnv.getInstance(RuntimeEnvironment.getApplication());
    /**
     * The handlers are constructed with this source. The cast throws ClassCastException if
     * getInstance returns any other DataSource.
     */
    private final DataSourceImpl dataSource = (DataSourceImpl) DataSourceImpl.getInstance(env);
    /**
     * JUnit 4 makes a new test instance per method, so this starts empty in every test. The
     * callbacks append to it, which records both call order and arguments.
     */
    private final StringBuilder seen = new StringBuilder();

    /**
     * Both messages are set so a test can tell which language the handler chose: "msg en" or "msg
     * zh" reaching onError shows it.
     */
    private static ReturnDto dto(String errCode) {
        ReturnDto dto = new ReturnDto();
        dto.setErrCode(errCode);
        dto.setErrMsgEn("msg en");
        dto.setErrMsgZh("msg zh");
        return dto;
    }

    @Test
    public void keptPasswordIsEncryptedWithTheMobileNumber() {
        // savePswEnc uses the mobile number set here. The stored value differs from the plain PIN,
        // and getPswEnc gives it back only while the same number is set.
        env.setPref("PREF_MOBILE_NUM", "61234567");
        env.savePswEnc("1234");
        String stored = env.getPref("PREF_PSW", "");
        assertNotEquals("1234", stored);
        assertEquals("1234", env.getPswEnc());
        env.setPref("PREF_MOBILE_NUM", "52345678"); // another number does not open it
        assertNotEquals("1234", env.getPswEnc());
        env.setPref("PREF_MOBILE_NUM", "");         // no number: kept as typed
        env.savePswEnc("5678");
        // The raw PREF_PSW read, not getPswEnc, is what proves nothing was encrypted when the
        // number is empty.
        assertEquals("5678", env.getPref("PREF_PSW", ""));
    }

    @Test
    public void loginHandlerHoldsTheSessionOnlyOnSuccess() {
        // Success appends "ok <mrt>" with no separator and error appends "error <message>;", so
        // the final string shows which path ran, in which order, and with which message.
        DataSource.LoginCallback callback = new DataSource.LoginCallback() {
            @Override public void onSuccess(LoginResponse response) { seen.append("ok ").append(response.getMrt()); }
            @Override public void onError(String message) { seen.append("error ").append(message).append(';'); }
        };
        // With language "en", the refused login must report the English message. The successful
        // login afterwards switches language to the body's "zh".
        env.setPref("language", "en");
        LoginResponse refused = new LoginResponse();
        refused.setReturnDto(dto("E01"));
        new LoginResponseHandler(dataSource, callback).onResponse(null, Response.success(refused));
        // Any errCode other than "000" leaves no session. This assumes none was set before.
        assertNull(env.getSession());

        LoginResponse body = new LoginResponse();
        body.setReturnDto(dto("000"));
        body.setMrt("61234567");
        body.setLanguage("zh");
        body.setDisplay_name("Amy");
        new LoginResponseHandler(dataSource, callback).onResponse(null, Response.success(body));
        // assertSame shows the handler keeps the response object itself as the session, not a
        // copy.
        assertSame(body, env.getSession());
        assertEquals("zh", env.getPref("language", ""));
        assertEquals("Amy", env.getPref("PREF_DISPLAY_NAME", ""));
        assertEquals("error msg en;ok 61234567", seen.toString());
    }

    @Test
    public void logoutHandlerClearsTheSessionEitherWay() {
        DataSource.ResponseCallback callback = new DataSource.ResponseCallback() {
            @Override public void onSuccess(Response<BaseResponse> response) { seen.append("ok;"); }
            @Override public void onError(String message) { seen.append("error ").append(message).append(';'); }
        };
        // With language "zh", the failed logout must report the Chinese message.
        env.setPref("language", "zh");
        // The switch is off and PREF_PSW holds a value, so the first logout has something it must
        // wipe.
        env.setPref("PREF_IS_SAVE_PSW", false);
        env.setPref("PREF_PSW", "kept?");
        env.setSession(new LoginResponse());
        BaseResponse failed = new BaseResponse();
        failed.setReturnDto(dto("E02"));
        // errCode "E02" is a refused logout, yet the session and the unsaved password are still
        // cleared.
        new LogoutResponseHandler(dataSource, callback).onResponse(null, Response.success(failed));
        assertNull(env.getSession());
        assertEquals("", env.getPref("PREF_PSW", "x")); // not kept without the switch

        // With the switch on, a successful logout clears the session but leaves the kept password.
        env.setPref("PREF_IS_SAVE_PSW", true);
        env.setPref("PREF_PSW", "kept");
        env.setSession(new LoginResponse());
        BaseResponse ok = new BaseResponse();
        ok.setReturnDto(dto("000"));
        new LogoutResponseHandler(dataSource, callback).onResponse(null, Response.success(ok));
        assertNull(env.getSession());
        assertEquals("kept", env.getPref("PREF_PSW", "x"));
        // The failed logout reached onError with the Chinese text, and the successful one reached
        // onSuccess.
        assertEquals("error msg zh;ok;", seen.toString());
    }
}
