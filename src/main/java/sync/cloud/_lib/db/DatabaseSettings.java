/*
 * Holds SQL text for the three read queries, with :id and :ids as named parameters.
 */
package sync.cloud._lib.db;

final class DatabaseSettings {
    final static String TABLE_GET_ALL = "Select * from 'table'";
    final static String TABLE_GET_BY_ID = "Select * from `table`  WHERE id = :id";
    final static String TABLE_GET_ALL_BY_ID = "Select * from `table`  WHERE id IN (:ids)";
}
