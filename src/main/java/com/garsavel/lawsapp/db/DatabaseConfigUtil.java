/*
 * Meant to run as a plain Java program outside the app, having OrmLiteConfigUtil generate table
 * configuration into ormlite_config.txt.
 */
package com.garsavel.lawsapp.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Writes the ORMLite configuration file.
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {
	
	public static void main(String[] args) throws SQLException, IOException {
		writeConfigFile("ormlite_config.txt");
	}
}
