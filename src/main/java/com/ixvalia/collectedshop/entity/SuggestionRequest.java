/*
 * Pairs a user id with free-text opinion, both set in the constructor.
 */
package com.ixvalia.collectedshop.entity;

public class SuggestionRequest {
    private String userId;
    private String opinion;

    public SuggestionRequest(String userId, String opinion) {
        this.userId = userId;
        this.opinion = opinion;
    }
}
