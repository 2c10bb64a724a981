/*
 * SQLite open helper for the ORMLite database file at schema version 6, which holds the Device,
 * UserDevice, Commit and AddedToken tables. Android calls onCreate for a new file and onUpgrade
 * when the stored version is older. The nested migrator then raises the stored version one step at
 * a time. clearTables empties all four tables and keeps their schema.
 */
package com.quarera.gateway.data.source.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quarera.gateway.core.injectionmisc.PerApp;
import com.quarera.gateway.domain.entity.AddedToken;
import com.quarera.gateway.domain.entity.Commit;
import com.quarera.gateway.domain.entity.Device;
import com.quarera.gateway.domain.entity.UserDevice;

import java.sql.SQLException;

import javax.inject.Inject;

@PerApp
public class GatewayDatabase extends OrmLiteSqliteOpenHelper {

	@Inject
	public GatewayDatabase(Context context) {
		// Raising this 6 is what makes Android call onUpgrade with the old and new version
		// numbers.
		super(context, "database.db", null, 6);
	}

	public void clearTables() throws SQLException {
		TableUtils.clearTable(getConnectionSource(), Device.class);
		TableUtils.clearTable(getConnectionSource(), UserDevice.class);
		TableUtils.clearTable(getConnectionSource(), Commit.class);
		TableUtils.clearTable(getConnectionSource(), AddedToken.class);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Device.class);
			TableUtils.createTable(connectionSource, UserDevice.class);
			TableUtils.createTable(connectionSource, Commit.class);
			TableUtils.createTable(connectionSource, AddedToken.class);

		} catch (SQLException e) {
			// A failure here is only printed, so onCreate returns normally even if a table was not
			// created.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
	                      int newVersion) {

		try {
			DatabaseMigrator.migrate(connectionSource, oldVersion, newVersion);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private static class DatabaseMigrator {

		private static void migrate(ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {

			// Any version below 5 drops the UserDevice and Device tables, ignoring errors if they
			// do not exist. It then recreates them, creates the Commit and AddedToken tables, and
			// carries on as version 5.
			if (oldVersion < 5) {
				TableUtils.dropTable(connectionSource, UserDevice.class, true);
				TableUtils.dropTable(connectionSource, Device.class, true);

				TableUtils.createTable(connectionSource, Device.class);
				TableUtils.createTable(connectionSource, UserDevice.class);
				TableUtils.createTable(connectionSource, Commit.class);
				TableUtils.createTable(connectionSource, AddedToken.class);

				oldVersion = 5;
			} else if (oldVersion == 5) {
				TableUtils.dropTable(connectionSource, Device.class, true);

				TableUtils.createTable(connectionSource, Device.class);
				TableUtils.clearTable(connectionSource, Commit.class);

				oldVersion = 6;
			}

			// Steps repeat until the target is reached; for example, upgrading from 3 to 6 runs
			// the below-5 step and then the version-5 step.
			if (oldVersion != newVersion)
				migrate(connectionSource, oldVersion, newVersion);
		}
	}
}
