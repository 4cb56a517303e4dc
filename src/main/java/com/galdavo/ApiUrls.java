package com.galdavo;

public class ApiUrls {

    static String baseUrl = System.getProperty("galdavo.baseUrl", "http://203.0.113.10/~service/backend/Modules/");

}
