/*
 * Bean for a token transfer request with no checks. The tests expect all six fields copied by name
 * into the Base64 params part of the transfer link, and a null Transfer to open nothing.
 */
package com.galnetec.meetlib.been;

public class Transfer {
    private String to;
    /**
     * Kept as text, so a value like 1.5000 reaches the wallet with its trailing zeros as given.
     */
    private String amount;
    private String tokenName;
    private String contract;
    private String memo;
    private String description;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
