/*
 * Lists four run states: pending, running, error and done.
 */
package com.dalvavio.smsec.core.datastore;

enum ThreadRunState { PENDING, RUNNING, ERROR, DONE }
