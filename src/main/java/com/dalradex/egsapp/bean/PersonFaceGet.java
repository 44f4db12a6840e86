/*
 * Carries one boolean flag, set through the only constructor or setFace and read with isFace.
 */
package com.dalradex.egsapp.bean;

public class PersonFaceGet {

    /**
     * IsFace : false
     */

    private boolean IsFace;


    public PersonFaceGet(boolean isFace) {
        IsFace = isFace;
    }

    public boolean isFace() {
        return IsFace;
    }

    public void setFace(boolean face) {
        IsFace = face;
    }


}
