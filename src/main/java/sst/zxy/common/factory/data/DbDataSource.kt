package sst.zxy.common.factory.data

/**
 * 数据库的数据源
 */
interface DbDataSource<Data> : DataSource{
    /**
     * 数据源加载
     * 我们拿到的数据源不一定是这个Data，可以是它的子类
     */
    fun load(callback: DataSource.SucceedCallback<List<Data>>)
}
