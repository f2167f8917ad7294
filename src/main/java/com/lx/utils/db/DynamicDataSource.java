/*
 * Supplies the application's JDBC connection by ignoring the routing lookup key and resolving the
 * target pool from current configuration on each call. The URL, user and password are read from
 * configuration on every connection request. One pool is built per distinct URL, user and password
 * combination and is kept in a static cache for reuse.
 */
package com.lx.utils.db;

import com.lx.util.LX;
import com.lx.utils.OS;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;
import org.springframework.stereotype.Component;

/**
 * 动态数据源
 *
 */
@Component
@ConditionalOnProperty(name = "dynamic.db.enable", havingValue = "true", matchIfMissing = true)
public class DynamicDataSource extends AbstractRoutingDataSource implements BeanPostProcessor {
    private static final Logger log = LoggerFactory.getLogger(DynamicDataSource.class);

    /**
     * The routing base class checks during initialization that a target map has been set, so an
     * empty one is supplied here even though it is never used.
     */
    public DynamicDataSource() {
        super.setTargetDataSources(new HashMap<>());
    }

    /**
     * Pools keyed by the digest of URL, user and password; entries are added and never removed.
     */
    private static final Map<String, DataSource> dataSourceMap = new HashMap<>();

    /**
     * Bypassing the lookup-key mechanism means every connection request comes through
     * getDataSource.
     */
    @Override
    protected DataSource determineTargetDataSource() {
        return this.getDataSource();
    }

    /**
     * Calls are serialized on this instance so two callers cannot both build a pool for the same
     * key.
     */
    public synchronized DataSource getDataSource() {
        String url = OS.getProperty("db.customUrl");//获取数据库地址
        LX.exObj(url, "[ " + OS.getFirmId() + ".db.url]下的数据源URL没有配置!");
        if (!url.contains("?")) {
            url = "jdbc:mysql://" + url + "?serverTimezone=Asia/Shanghai&useUnicode=true" +
                    "&characterEncoding=utf8&useSSL=false&allowPublicKeyRetrieval=true&allowMultiQueries=true";
        }
        log.info("切换到数据源:" + url);
        String username = OS.getProperty("db.user");
        String password = OS.getProperty("db.pass");
        String md5 = LX.md5(url + username + password);//数据源的key

        if (dataSourceMap.containsKey(md5)) {
            return dataSourceMap.get(md5);
        } else {
            //如果map里没有,则创建
            DataSourceBuilder<?> builder = DataSourceBuilder.create();
            builder.url(url);
            builder.username(username);
            builder.password(password);
            DataSource dataSource = builder.build();
            dataSourceMap.put(md5, dataSource);
            return dataSource;
        }
    }

    /**
     * Never consulted, because determineTargetDataSource is overridden.
     */
    @Override
    protected Object determineCurrentLookupKey() {
        return null;
    }
}
