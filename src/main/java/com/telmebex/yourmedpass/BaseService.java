/*
 * Empty abstract base for services, adding nothing to Service.
 */
package com.telmebex.yourmedpass;

import android.app.Service;

public abstract class BaseService extends Service {}
