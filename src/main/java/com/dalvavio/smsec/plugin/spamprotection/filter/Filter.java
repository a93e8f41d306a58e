package com.dalvavio.smsec.plugin.spamprotection.filter;

/**
 * One rule of a filter chain. Rules run by ascending priority; a matching allow rule (whitelist)
 * stops the chain and lets the number pass.
 */
public interface Filter {

    /**
     * @return a result that is filtered when the rule matches the number
     */
    FilterResult evaluate(String number);

    boolean isWhitelist();

    int getPriority();
}
