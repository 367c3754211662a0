package com.obvoza.android.distant;

import java.util.Hashtable;

public class obvoZaAPI {

    /**
     * Volatile so a thread never sees a partly built instance through the double check below.
     */
    private volatile static obvoZaAPI instance = null;

    public obvoZaAPI() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static obvoZaAPI getInstance() {
        if (instance == null) {
            synchronized (obvoZaAPI.class) {
                if (instance == null) {
                    instance = new obvoZaAPI();
                }
            }
        }
        return instance;
    }
    
    /**
     * Posts the pseudo and mail to the server to create an account
     * @param pPseudo
     * @param pMail
     * @return the server response content, or null on error
     */
    public String createAccount(String pPseudo, String pMail){
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("pseudo", pPseudo);
        params.put("email", pMail);
        
        String ownerUuid = null;
        try {
            // Any failure, including the request throwing, leaves the result null instead of
            // propagating.
            ownerUuid = HttpRequest.post("http://quiz-server.example/", params).content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return ownerUuid;
    }
    
    
}
