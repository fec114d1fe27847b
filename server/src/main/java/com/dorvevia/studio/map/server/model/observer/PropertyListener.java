/*
 * Single-method callback that is handed a SystemProperty along with a Transaction.
 */
package com.dorvevia.studio.map.server.model.observer;

import com.dorvevia.studio.map.server.model.SystemProperty;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

public interface PropertyListener {

    void notify(SystemProperty property, Transaction ts);
}
