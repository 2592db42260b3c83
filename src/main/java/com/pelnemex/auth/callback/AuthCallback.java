/*
 * Keeps one process-wide auth listener in a lazily created singleton, which the login handlers
 * read to report start, success, failure or cancellation.
 */
package com.pelnemex.auth.callback;

public class AuthCallback {

    public static AuthCallback getInstance(){
        return Instance.INSTANCE;
    }

    private AuthCallback(){ }

    private static class Instance{
        public static final AuthCallback INSTANCE = new AuthCallback();
    }

    public IAuthListener getAuthListener(){
        return mAuthListener;
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void registerAuthListener(IAuthListener authListener){
        mAuthListener = authListener;
    }

    public void unregisterAuthListener(){
       mAuthListener = null;
    }

    private IAuthListener mAuthListener = null;

    public interface IAuthListener {
        void onStart();

        void onSuccess(String method, String result);

        void onFail(String method, String errCode);

        void onCancel(String method);
    }

}
