/*
 * Three fragment kinds, each tied to a fixed integer code returned by getValue.
 */
package com.dorbeza.provider;

public enum FragmentType {
    FRAGMENT_HOME(1024),FRAGMENT_CONTACT(1025),FRAGMENT_CHAT(1026);

    int value;

    FragmentType(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }

}
