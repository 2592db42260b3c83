/*
 * Holds one DAO per entity for a single session. Each DAO gets its own clone of the master's
 * config, with an identity scope of the given type, so cached entities are not shared between
 * sessions. registerDao also maps each entity class to its DAO for the session's generic insert
 * and load calls.
 */
package com.pelnemex.tortadex.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.tortadex.module_edit.database.model.DownloadVideoUrlMap;
import com.tortadex.module_edit.database.model.LocalUploadTask;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig localUploadTaskDaoConfig;
    private final DaoConfig downloadVideoUrlMapDaoConfig;

    private final LocalUploadTaskDao localUploadTaskDao;
    private final DownloadVideoUrlMapDao downloadVideoUrlMapDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must come from a DaoMaster that registered this DAO class; without that entry
        // get returns null and clone throws.
        localUploadTaskDaoConfig = daoConfigMap.get(LocalUploadTaskDao.class).clone();
        localUploadTaskDaoConfig.initIdentityScope(type);

        downloadVideoUrlMapDaoConfig = daoConfigMap.get(DownloadVideoUrlMapDao.class).clone();
        downloadVideoUrlMapDaoConfig.initIdentityScope(type);

        localUploadTaskDao = new LocalUploadTaskDao(localUploadTaskDaoConfig, this);
        downloadVideoUrlMapDao = new DownloadVideoUrlMapDao(downloadVideoUrlMapDaoConfig, this);

        registerDao(LocalUploadTask.class, localUploadTaskDao);
        registerDao(DownloadVideoUrlMap.class, downloadVideoUrlMapDao);
    }
    
    public void clear() {
        // Empties only the in-memory identity caches; table rows stay, and later loads read them
        // from the database again.
        localUploadTaskDaoConfig.clearIdentityScope();
        downloadVideoUrlMapDaoConfig.clearIdentityScope();
    }

    public LocalUploadTaskDao getLocalUploadTaskDao() {
        return localUploadTaskDao;
    }

    public DownloadVideoUrlMapDao getDownloadVideoUrlMapDao() {
        return downloadVideoUrlMapDao;
    }

}
