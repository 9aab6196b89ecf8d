/*
 * Gson target for Class_GetInvitationLink, holding the join link as sent.
 */
package com.valmerix.datamodels;

public class ClassInvitationLinkModel {

    private String link;

    public String getLink() {
        return link;
    }
}
